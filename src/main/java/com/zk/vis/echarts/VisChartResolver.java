/*
 * Turns query results into chart data over windows that end at today's end time and start at
 * today's begin time moved back by Date setters. Each call fetches the visChartBiz bean from the
 * application context, then either folds the returned rows into a LinkedHashMap keyed by chart
 * label or returns the result as is.
 */
package com.zk.vis.echarts;

import com.zk.base.util.BaseTimeUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Validator;
import com.zk.vis.biz.IVisChartBiz;

import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VisChartResolver {

	/**
	 * Sums column 2 of each row into the hour of its column 0 timestamp, under keys "0:00" to
	 * "23:00" without zero padding: rows at 09:15 with 3 and 09:50 with 2 leave "9:00" at 5, and
	 * hours with no rows keep the prefilled 0.
	 */
	public Object getVisFlowCount(Object param) {
		IVisChartBiz visChartBiz = (IVisChartBiz) ApplicationContextUtil
				.getContext().getBean("visChartBiz");
		Date beginTime = BaseTimeUtil.getTodayBeginTime();
		Date endTime = BaseTimeUtil.getTodayEndTime();
		List<Object[]> listTrans = visChartBiz.findTranactionByCreateTime(
				beginTime, endTime);
		Map<String, Integer> data = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < 24; i++) {
			data.put(i + ":00", 0);
		}
		for (Object[] trans : listTrans) {
			Timestamp time = (Timestamp) trans[0];
			data.put(time.getHours() + ":00", data.get(time.getHours() + ":00")
					+ Integer.parseInt(trans[2].toString()));
		}
		return data;
	}

	/**
	 * Date normalizes a negative month, so in March the start moves back to September of the year
	 * before.
	 */
	public Object getRegisterFlowCount(Object param) {
		Date beginTime = BaseTimeUtil.getTodayBeginTime();
		beginTime.setMonth(beginTime.getMonth() - 6);
		Date endTime = BaseTimeUtil.getTodayEndTime();
		IVisChartBiz visChartBiz = (IVisChartBiz) ApplicationContextUtil
				.getContext().getBean("visChartBiz");
		return visChartBiz.getVisPlaceCount(beginTime, endTime);
	}

	public Object getTrafficChart(Object param) {
		Date beginTime = BaseTimeUtil.getTodayBeginTime();
		Date endTime = BaseTimeUtil.getTodayEndTime();
		// From the first day of the month eleven months back, so that each month key holds one
		// month only, e.g. on 17 December from 1 January.
		beginTime.setDate(1);
		// Runs after setDate(1) for a reason: on 31 March, moving the month first gives 31 April
		// of the year before, which Date turns into 1 May.
		beginTime.setMonth(beginTime.getMonth() - 11);
		IVisChartBiz visChartBiz = (IVisChartBiz) ApplicationContextUtil
				.getContext().getBean("visChartBiz");
		List<Object[]> listTrans = visChartBiz.findTranactionByCreateTime(
				beginTime, endTime);
		// Keys are calendar months 1 to 12, not positions in the window, so January always
		// iterates first; getMonth is zero-based, hence the +1.
		Map<Integer, Integer> data = new LinkedHashMap<Integer, Integer>();
		for (int i = 1; i <= 12; i++) {
			data.put(i, 0);
		}
		for (Object[] trans : listTrans) {
			Timestamp time = (Timestamp) trans[0];
			data.put(time.getMonth() + 1, data.get(time.getMonth() + 1)
					+ Integer.parseInt(trans[2].toString()));
		}
		return data;
	}

	/**
	 * Labels each row from the window starting on the same day a year back by column 1, after
	 * columns 2 and 3 when Validator.isNotNull accepts them, as "A B(7)", "A(7)", "B(7)" or plain
	 * "7", and maps it to column 0; a repeated label overwrites the value but keeps its first
	 * position.
	 */
	public Object getVisTopTen(Object param) {
		Date beginTime = BaseTimeUtil.getTodayBeginTime();
		Date endTime = BaseTimeUtil.getTodayEndTime();
		beginTime.setMonth(beginTime.getMonth() - 12);
		IVisChartBiz visChartBiz = (IVisChartBiz) ApplicationContextUtil
				.getContext().getBean("visChartBiz");
		List<Object[]> listTrans = visChartBiz.getVisTopTen(beginTime, endTime);
		Map<Object, Object> data = new LinkedHashMap<Object, Object>();
		for (Object[] trans : listTrans) {
			String tempTey = trans[1].toString();
			if (Validator.isNotNull(trans[2])) {
				if (Validator.isNotNull(trans[3])) {
					tempTey = trans[2].toString() + " " + trans[3] + "(" + trans[1] + ")";
				} else {
					tempTey = trans[2].toString() + "(" + trans[1] + ")";
				}
			} else if (Validator.isNotNull(trans[3])) {
				tempTey = trans[3] + "(" + trans[1] + ")";
			}
			data.put(tempTey, trans[0]);
		}
		return data;
	}
}
