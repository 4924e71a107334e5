/*
 * Reporting queries over a begin and end time: visit counts per place, the top ten visitors, and
 * visit records grouped by date.
 */
package com.zk.vis.biz;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IVisChartBiz {

	// 获取指定时间段内各地点的来访人数
	public Map<String, Integer> getVisPlaceCount(Date beginTime, Date endTime);

	/**
	 * 获取指定时间段内的来访前十
	 * 
	 * @param beginTime
	 * @param endTime
	 */
	public List<Object[]> getVisTopTen(Date beginTime, Date endTime);
	
	/**
	 * 获取访问记录在指定时间范围内按日期统计
	 */
	public List<Object[]> findTranactionByCreateTime(Date beginTime, Date endTime);
}
