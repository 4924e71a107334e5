package com.zk.vis.pojo;

import com.zk.common.util.Redis;

import java.util.Set;

import redis.clients.jedis.Jedis;

/**
 * Publisher that pushes each message into every registered subscriber list and also publishes it
 * live on the channel.
 */
public class PPubClient {

    private Jedis jedis;

    public PPubClient(){
        jedis = Redis.getJedis();
    }

    /**
     * Pushes to every "clientId/channel" list in SUBSCRIBE_CENTER, whatever channel the message is
     * for.
     */
    private void put(String message) {
        Set<String> subClients = jedis.smembers("SUBSCRIBE_CENTER");
        for(String clientKey : subClients) {
            jedis.rpush(clientKey, message);
        }
    }

    public void pub(String channel, String message)
    {
        // Each message gets the next MESSAGE_TXID value; txid 7 and "hi" give "7/hi". The lists
        // are filled before publishing. The connection goes back to the pool after each call, and
        // a new one is taken for the next.
        if (jedis == null) {
            jedis = Redis.getJedis();
        }
        Long txid = jedis.incr("MESSAGE_TXID");
        String content = txid + "/" + message;
        put(content);
        try {
            jedis.publish(channel, content);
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

    public void close(String channel) {
        if (jedis == null) {
            jedis = Redis.getJedis();
        }
        try {
            // "quit" makes PPrintListener drop this channel.
            jedis.publish(channel, "quit");
            jedis.del(channel);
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
}
