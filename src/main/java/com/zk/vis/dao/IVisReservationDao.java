/*
 * Data access for reservations, adding lookups by certificate and visit-date range, by state, and
 * for today's visitors; VisVisitorBiz builds its list of today's visitors from the last of these.
 */
package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisReservation;

import java.util.Date;
import java.util.List;

public interface IVisReservationDao extends IBaseDao<VisReservation> {
	/**
	 * 根据证件和来访日期查询预约
	 */
	List<VisReservation> getReservationByCertAndVisitDate(String certNumber, Short certType, Date beginTime, Date endTime);

    List<VisReservation> getAllReservationByState() throws Exception;

    List<VisReservation> getTodayVisitor() throws Exception;

}
