/*
 * Reads reservation records by visit date. One method finds a visitor's reservations inside a
 * given day window by certificate type and number. The others take the current date from
 * EnvironmentUtil, parsed by BaseTimeUtil. With it they find unvisited reservations dated before
 * today, and up to ten reservations dated exactly today with the visitor fetched by join.
 */
package com.zk.vis.dao.impl;

import com.zk.base.util.BaseTimeUtil;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.EnvironmentUtil;
import com.zk.vis.dao.IVisReservationDao;
import com.zk.vis.entity.VisReservation;
import com.zk.vis.util.VisConstUtil;

import java.util.Date;
import java.util.List;

import org.hibernate.FetchMode;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * 预约
 */
@Repository
public class VisReservationDao extends BaseDao<VisReservation> implements IVisReservationDao {
	/**
	 * 根据证件类型证件号码，获取今天在约列表（在约）
	 */
	@Override
	public List<VisReservation> getReservationByCertAndVisitDate(
			String certNumber, Short certType, Date todayBeginTime,
			Date todayEndTime){
		// between includes both ends of the window. The nested visitor criteria is an inner join,
		// so reservations without a visitor drop out.
		@SuppressWarnings("unchecked")
        List<VisReservation> list = (List<VisReservation>)createCriteria()
				.add(Restrictions.between("visitDate", todayBeginTime, todayEndTime))
				.add(Restrictions.isNotNull("visitor"))
				.createCriteria("visitor","visitor").add(Restrictions.eq("certNumber", certNumber)).add(Restrictions.eq("certType", certType))
				.list();
		return list;
	}

	/**
	 * 获取今天之前且未到访的预约记录
	 */
	@Override
	public List<VisReservation> getAllReservationByState() throws Exception {
		// Only a visitDate strictly before today counts, so today's unvisited reservations are not
		// returned.
		@SuppressWarnings("unchecked")
        List<VisReservation> lst = createCriteria()
				.add(Restrictions.lt("visitDate", BaseTimeUtil.strToDate(EnvironmentUtil.getCurrentDate())))
				.add(Restrictions.eq("isVisited", VisConstUtil.RESERVATION_NO_VISITED))
				.list();
		return lst;
	}

	/**
	 * 获取当天的预约人员
	 */
	@Override
	public List<VisReservation> getTodayVisitor() throws Exception {
		// Equality on visitDate matches only rows whose stored value equals the parsed date
		// exactly. FetchMode.JOIN loads each visitor in the same query, and no ordering decides
		// which ten are kept.
		@SuppressWarnings("unchecked")
        List<VisReservation> lst = createCriteria()
				.add(Restrictions.eq("visitDate",BaseTimeUtil.strToDate(EnvironmentUtil.getCurrentDate())))
				.setMaxResults(10)
				.setFetchMode("visitor", FetchMode.JOIN)
				.list();
		return lst;
	}


}
