/*
 * Finds recent access events for one department at reader points listed for automatic visitor
 * exit. It joins each last-address record to the auto-exit points on reader name and returns pin,
 * event time and reader name, oldest first.
 */
package com.zk.vis.dao.impl;

import com.zk.base.util.BaseTimeUtil;
import com.zk.common.dao.generic.BaseDao;
import com.zk.vis.dao.IVisAutoExitDao;
import com.zk.vis.entity.VisAutoExit;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class VisAutoExitDao extends BaseDao<VisAutoExit> implements IVisAutoExitDao {
	@Override
	public List<Object[]> getAutoExitPinList(String deptName, String beginTime) throws Exception {
		// beginTime is parsed before the query runs, and only events strictly later than it are
		// returned.
		Date time = BaseTimeUtil.stringToDate(beginTime);
		String hql = "SELECT acc.pin,acc.eventTime,acc.readerName FROM AccPersonLastAddr acc, VisAutoExit vis WHERE acc.readerName = vis.pointNo and acc.eventNo in(0,1,14,16,17,103,222,207) and acc.deptName = ? and acc.eventTime > ? order by acc.eventTime asc";
		return find(hql, deptName, time);
	}

}
