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
	 * Blocks the calling thread until every channel on this connection is unsubscribed; a broken
	 * subscription ends with its exception.
	 */
	public void sub(String channel) {
		if (jedis == null) {
			jedis = Redis.getJedis();
		}
		try {
			jedis.subscribe(listener, channel);
		} catch (Exception e) {
			if (jedis != null) {
				Redis.returnBrokenResource(jedis);
				jedis = null;
			}
			throw e;
		} finally {
			Redis.returnResource(jedis);
			jedis = null;
		}
	}

	public void unsubscribe(String channel) {
		listener.unsubscribe(channel);
	}
}
