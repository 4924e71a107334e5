package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisReservation;

import java.util.Date;
import java.util.List;

public interface IVisReservationDao extends IBaseDao<VisReservation> {
	/**
	 * The cert number comes before the cert type here, the reverse of getVisitorGender.
	 */
	List<VisReservation> getReservationByCertAndVisitDate(String certNumber, Short certType, Date beginTime, Date endTime);

    List<VisReservation> getAllReservationByState() throws Exception;

    List<VisReservation> getTodayVisitor() throws Exception;

}
