// Stand-in for the platform's com.zk.base.util.BaseTimeUtil: date maths and date text.
package com.zk.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseTimeUtil {
	private static final String LONG_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** date当天00:00:00.000 */
	public static Date getDayBeginTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/** date当天23:59:59.999 */
	public static Date getDayEndTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getDayBeginTime(date));
		calendar.add(Calendar.DATE, 1);
		calendar.add(Calendar.MILLISECOND, -1);
		return calendar.getTime();
	}

	public static Date getTodayBeginTime() {
		return getDayBeginTime(new Date());
	}

	public static Date getTodayEndTime() {
		return getDayEndTime(new Date());
	}

	public static String getTodayBeginTimeString() {
		return dateToString(getTodayBeginTime());
	}

	/** 本月1日00:00:00 */
	public static Date getMonthFirstDayBeginTime() {
		return getMonthFirstDayBeginTime(0);
	}

	/** 两个月前的1日00:00:00 */
	public static Date getLastTwoMonthFirstDayBeginTime() {
		return getMonthFirstDayBeginTime(-2);
	}

	private static Date getMonthFirstDayBeginTime(int monthOffset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getTodayBeginTime());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, monthOffset);
		return calendar.getTime();
	}

	/** yyyy-MM-dd HH:mm:ss, null为"" */
	public static String dateToString(Date date) {
		return date == null ? "" : new SimpleDateFormat(LONG_FORMAT).format(date);
	}

	/** 解析yyyy-MM-dd HH:mm:ss(其后的毫秒忽略)或yyyy-MM-dd */
	public static Date stringToDate(String text) throws ParseException {
		return new SimpleDateFormat(text.trim().length() > 10 ? LONG_FORMAT : "yyyy-MM-dd").parse(text.trim());
	}

	/** 解析日期, 只取前8位数字(yyyyMMdd) */
	public static Date strToDate(String text) throws ParseException {
		return new SimpleDateFormat("yyyyMMdd").parse(text.replaceAll("\\D", "").substring(0, 8));
	}

	public static boolean timeIsNotToday(Date date) {
		return date.before(getTodayBeginTime()) || date.after(getTodayEndTime());
	}
}
