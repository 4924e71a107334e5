/*
 * Static helpers that keep visitor counters and statistics in one shared Redis instance.
 * createVisitNumber builds a per-day visit number from a counter whose key includes the current
 * date, and initVisitNumber seeds that same day key from an existing number with a one-day expiry.
 * initVisitorPin seeds the fixed "visitorPin" key from a PIN's serial. The statistics setters and
 * getters use date-prefixed keys that expire after a day alongside fixed keys that never expire.
 * subClientExit borrows a pooled Jedis connection to test membership in the subscriber set.
 */
package com.zk.vis.util;

import com.google.common.collect.Maps;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PinyinUtil;
import com.zk.common.util.Redis;
import com.zk.vis.redis.impl.VisRegistrationStore;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import redis.clients.jedis.Jedis;

/**
 * 
 * 功能描述: <br>
 * 访客工具类
 *
 */
public class VisRedisUtil {
	// Redis 访客PIN Key
	private static String VISIT_PIN = "visitorPin";
	// Redis 访客来访号Key
	public static String VISIT_NUMBER = "visitNumber";
	// Redis 实例
	public static Redis redis = Redis.getInstance();
	
	/**
	 * 生成用于排序的名称拼音字段
	 * @param name
	 * @return
	 */
	public static String getNameSpell(String name) {
        //名称拼写
        String nameSpell = PinyinUtil.converterToSpell(name);
        //简称
        if(nameSpell != null && nameSpell.trim().length() > 0) {
        	// Only a non-blank full spelling gets the initials appended, giving
        	// "fullspelling,initials"; a null or blank spelling is returned as is.
        	nameSpell += "," + PinyinUtil.converterToFirstSpell(name); 
        }
        return nameSpell;
    }
	
	/**
	 * 生成访客PIN，根据计数器记录生成
	 * @return
	 */
	public static String createVisitorPin() {
		String pinHead = VisConstUtil.VIS_PIN;
		// The serial width is the total PIN length minus the prefix length: a total of 8 with a
		// 2-character prefix pads the count to 6 digits, so 42 becomes prefix + "000042". A count
		// wider than that is not truncated and makes the PIN longer.
		Integer pinLen = VisConstUtil.VIS_PIN_LENGTH.intValue() - pinHead.length();
		VisRegistrationStore visRegistrationStore = new VisRegistrationStore();
		Long pinNo = visRegistrationStore.getVisitorPinCount();
		String serial = String.format("%0"+pinLen+"d", pinNo);
		return pinHead + serial;
	}

	/**
	 * 生成接待号 根据Redis当天自增记录生成
	 */
	public static String createVisitNumber() {
		// The key includes the current date, so each day counts on its own key, and the third call
		// on a day yields serial "000003".
		String key = VISIT_NUMBER + EnvironmentUtil.getCurrentDate();
		Long visitNumber = redis.incr(key);
		String serial = String.format("%06d", visitNumber);
		// getNum keeps only the date's digits, so the number is date digits followed by the
		// six-digit serial.
		return getNum(EnvironmentUtil.getCurrentDate()) + serial;
	}

	/**
	 * 
	 * initVisitorPin(redis初始化PIN)<br>
	 * @param pin
	 */
	public static void initVisitorPin(String pin) {
		// Drops everything up to the prefix, then leading zeros: prefix + "000120" stores "120".
		// An all-zero serial, or a PIN without the prefix (substringAfter gives ""), stores "0".
		String serial = StringUtils.substringAfter(pin, VisConstUtil.VIS_PIN);
		serial = StringUtils.stripStart(serial, "0");
		serial = StringUtils.defaultIfEmpty(serial, "0");
		redis.set(VISIT_PIN, serial);
	}

	/**
	 * 
	 * initVisitNumber(redis初始化)<br>
	 * @param visitNumber
	 */
	public static void initVisitNumber(String visitNumber) {
		String pinHead = "";
		String serial = "0";
		// The prefix is empty, so any non-null number passes; a null one keeps serial "0".
		if(StringUtils.startsWith(visitNumber, pinHead)) {
			// The last six characters are the serial, so "...000057" stores "57"; a shorter string
			// is taken whole.
			serial = StringUtils.right(visitNumber, 6);
			serial = StringUtils.stripStart(serial, "0");
			serial = StringUtils.defaultIfEmpty(serial, "0");
		}
		redis.set(VISIT_NUMBER + EnvironmentUtil.getCurrentDate(), serial);
		// The expiry is set after the write because a Redis SET clears any earlier TTL; one day
		// (86400 s) lets old day keys disappear.
		redis.expire(VISIT_NUMBER + EnvironmentUtil.getCurrentDate(), 60 * 60 * 24);
	}
	
	/**
	 * 
	 * visitorCount统计数据存入Redis
	 */
	public static void visitorCount(String historyCount,String todayCount,String exitCount,String notExitCount,String licenseCount){
		// These three counts are kept per day and expire after 24 hours, while notExitCount and
		// licenseCount below use fixed keys with no expiry and carry over between days.
		redis.set(EnvironmentUtil.getCurrentDate()+"historyCount", historyCount);
		redis.set(EnvironmentUtil.getCurrentDate()+"todayCount", todayCount);
		redis.set(EnvironmentUtil.getCurrentDate()+"exitCount", exitCount);
		redis.expire(EnvironmentUtil.getCurrentDate()+"historyCount", 60 * 60 * 24);
		redis.expire(EnvironmentUtil.getCurrentDate()+"todayCount", 60 * 60 * 24);
		redis.expire(EnvironmentUtil.getCurrentDate()+"exitCount", 60 * 60 * 24);
		redis.set("notExitCount", notExitCount);
		redis.set("licenseCount", licenseCount);
	}
	
	/**
	 * 
	 * 交易统计存入redis
	 */
	public static void transactionCount(String transactionCount){
		// Fixed key with no expiry; it is overwritten on each call.
		redis.set("transactionCount", transactionCount);
	}
	/**
	 * 实际的交易人数
	 * @return
	 */
	public static int getTransactionCount(){
		String transactionCount=redis.get("transactionCount");
		// A missing key reads as 0; an empty or non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		return Integer.valueOf(StringUtils.defaultString(transactionCount,"0"));
	}
	/**
	 * 授权的交易人数
	 * @return
	 */
	public static int getLicenseCount(){
		String licenseCount=redis.get("licenseCount");
		return Integer.valueOf(StringUtils.defaultString(licenseCount,"0"));
	}
	
	/**
	 * getVisitorCount(查询访客统计信息)
	 */
	public static Map<String, String> getVisitorCount(){
		// defaultIfEmpty turns a missing or empty value into "0". The map holds exactly four
		// counts; licenseCount is not included.
		String historyCount=StringUtils.defaultIfEmpty(redis.get(EnvironmentUtil.getCurrentDate()+"historyCount"), "0");
		String todayCount=StringUtils.defaultIfEmpty(redis.get(EnvironmentUtil.getCurrentDate()+"todayCount"), "0");
		String exitCount=StringUtils.defaultIfEmpty(redis.get(EnvironmentUtil.getCurrentDate()+"exitCount"), "0");
		String notExitCount=StringUtils.defaultIfEmpty(redis.get("notExitCount"), "0");
		Map<String, String> map=Maps.newHashMap();
		map.put("historyCount", historyCount);
		map.put("todayCount", todayCount);
		map.put("exitCount", exitCount);
		map.put("notExitCount", notExitCount);
		return map;
	}
	
	/**
	 * Removes every non-digit character, so "12:30 x" becomes "1230"; a null argument fails in the
	 * matcher.
	 */
	public static String getNum(String currentDate) { 
		String regEx="[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(currentDate); 
	    return m.replaceAll("").trim(); 
    }
	
	/**
	 * Title: subClientExit
     * Description: 是否已有该订阅客户端
	 */
	public static boolean subClientExit(String key){
		// On failure the connection is handed back as broken and nulled, so the finally block does
		// not also return it as a healthy one.
		Jedis jedis=Redis.getJedis();
		Boolean ret = null;
		try {
			ret=jedis.sismember("SUBSCRIBE_CENTER", key);
		} catch (Exception e) {
			if (jedis != null) {
				Redis.returnBrokenResource(jedis);
				jedis = null;
			}
			throw e;
		} finally {
			Redis.returnResource(jedis);
		}
		return ret;
	}
}
