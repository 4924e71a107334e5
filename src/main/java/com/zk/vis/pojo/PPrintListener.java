package com.zk.vis.pojo;

import com.zk.common.util.Redis;
import com.zk.vis.util.VisSubPubUtil;

import java.util.Map;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

/**
 * Subscriber that records the last txid each client received and keeps "clientId/channel" entries
 * in the SUBSCRIBE_CENTER set in step with its subscriptions.
 */
public class PPrintListener extends JedisPubSub
{
	private String clientId;
	private PSubHandler handler;

	public PPrintListener(String clientId, Jedis jedis)
	{
		this.clientId = clientId;
		this.handler = new PSubHandler(jedis);
	}

	public void onMessage(String channel, String message)
	{
		// "quit" in any letter case ends the subscription, but the message still goes on to the
		// handler below.
		if (message.equalsIgnoreCase("quit")){
			unsubscribe(new String[] { channel });
		}

		handler.handle(channel, message);
	}

	public void onPMessage(String pattern, String channel, String message)
	{
	}

	@Override
	public void onSubscribe(String channel, int subscribedChannels)
	{
		handler.subscribe(channel);
	}

	@Override
	public void onUnsubscribe(String channel, int subscribedChannels)
	{
		handler.unsubscribe(channel);
	}

	@Override
	public void onPUnsubscribe(String pattern, int subscribedChannels)
	{
	}

	@Override
	public void onPSubscribe(String pattern, int subscribedChannels)
	{
	}

	class PSubHandler{

		private Jedis jedis;

		PSubHandler(Jedis jedis) {
			this.jedis = jedis;
		}

		public void handle(String channel, String message) {
		    // Messages are expected as "txid/body"; anything without a slash is ignored. For
		    // example "42/hello" stores 42 for this client, and "abc/x" throws
		    // NumberFormatException.
		    int index = message.indexOf("/");
		    if(index < 0) {
		        return;
            }

		    Long txid = Long.valueOf(message.substring(0, index));
		    Map<String, Long> clientMap = VisSubPubUtil.getCientMap();
		    clientMap.put(clientId, txid);
        }

		public void subscribe(String channel) {
			// The set entry is only added when absent, so resubscribing the same channel leaves
			// one entry. A connection given back by unsubscribe is taken anew.
			if(jedis == null) {
				jedis = Redis.getJedis();
			}
			String key = clientId + "/" + channel;
			boolean exist = jedis.sismember("SUBSCRIBE_CENTER", key);
			if(!exist) {
				jedis.sadd("SUBSCRIBE_CENTER", key);
			}
		}

		public void unsubscribe(String channel) {
			// Removes the registry entry and also deletes the key of the same name, which is the
			// list PPubClient pushes to. The connection goes back to the pool once, when it broke
			// or when no channel is left.
			String key = clientId + "/" + channel;
			try {
				jedis.srem("SUBSCRIBE_CENTER", key);
				jedis.del(key);
			} catch (Exception e) {
				if (jedis != null) {
					Redis.returnBrokenResource(jedis);
					jedis = null;
				}
			} finally {
				if (!isSubscribed()) {
					Redis.returnResource(jedis);
					jedis = null;
				}
			}
		}
	}
}
