package com.zk.vis.pojo;

import com.zk.common.util.Redis;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

public class PSubClient {

	private Jedis jedis;
	private JedisPubSub listener;

	/**
	 * The listener gets its own connection because the first one is tied up by subscribe.
	 */
	public PSubClient(String clientId) {
		jedis = Redis.getJedis();
		listener = new PPrintListener(clientId, Redis.getJedis());
	}

	/**
	 * Blocks the calling thread until every channel on this connection is unsubscribed.
	 */
	public void sub(String channel) {
		try {
			jedis.subscribe(listener, channel);
		} catch (Exception e) {
			if (jedis != null) {
				Redis.returnBrokenResource(jedis);
			}
		} finally {
			Redis.returnResource(jedis);
		}
	}

	public void unsubscribe(String channel) {
		listener.unsubscribe(channel);
	}
}
