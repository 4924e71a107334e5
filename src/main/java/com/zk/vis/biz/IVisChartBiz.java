package com.zk.vis.biz;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Does not extend IBaseBiz, so it has no generic entity methods.
 */
public interface IVisChartBiz {

	// 获取指定时间段内各地点的来访人数
	public Map<String, Integer> getVisPlaceCount(Date start , Date end);

	/**
	 * 获取指定时间段内的来访前十
	 * 
	 * @param startTime
	 * @param endTime
	 */
	public List<Object[]> getVisTopTen(Date startTime, Date endTime);
	
	/**
	 * Same name and parameters as in IVisTransactionBiz. Rows come back as untyped Object[].
	 */
	public List<Object[]> findTranactionByCreateTime(Date startDate, Date endDate);
}
