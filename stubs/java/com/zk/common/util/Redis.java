// Stand-in for the platform's com.zk.common.util.Redis: a Jedis pool on the settings redis.host / redis.port.
package com.zk.common.util;

import java.util.Properties;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Redis连接池
 */
public final class Redis {

	private static final Redis INSTANCE = new Redis();

	private static JedisPool pool;

	private Redis() {
	}

	public static Redis getInstance() {
		return INSTANCE;
	}

	private static synchronized JedisPool getPool() {
		if (pool == null) {
			Properties p = PropertiesUtil.getProperties();
			JedisPoolConfig config = new JedisPoolConfig();
			config.setMaxTotal(64);
			pool = new JedisPool(config, p.getProperty("redis.host", "127.0.0.1"),
					Integer.parseInt(p.getProperty("redis.port", "6379")));
		}
		return pool;
	}

	public static Jedis getJedis() {
		return getPool().getResource();
	}

	/** 归还出错的连接(Jedis按其出错状态归还或销毁) */
	public static void returnBrokenResource(Jedis jedis) {
		if (jedis != null) {
			jedis.close();
		}
	}

	public static void returnResource(Jedis jedis) {
		if (jedis != null) {
			jedis.close();
		}
	}

	public Long incr(String key) {
		try (Jedis jedis = getJedis()) {
			return jedis.incr(key);
		}
	}

	public String set(String key, String value) {
		try (Jedis jedis = getJedis()) {
			return jedis.set(key, value);
		}
	}

	public Long expire(String key, int seconds) {
		try (Jedis jedis = getJedis()) {
			return jedis.expire(key, seconds);
		}
	}

	public String get(String key) {
		try (Jedis jedis = getJedis()) {
			return jedis.get(key);
		}
	}
}
