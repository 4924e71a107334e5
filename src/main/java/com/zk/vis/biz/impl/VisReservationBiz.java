/*
 * Manages visitor reservations: it stamps audit fields on save, finds visitors by certificate, and
 * checks and stores a reservation together with its visitor. mergeVisReservation fills in the host
 * employee's department and calls isReservationOrRegistion to reject clashes on the visit day. It
 * then takes gender and pin from stored records or makes a new pin, merges the visitor, merges the
 * reservation, and publishes. At bean startup, each reservation the DAO's state query returns is
 * marked as failed.
 */
package com.zk.vis.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.base.util.BaseTimeUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;
import com.zk.vis.biz.IVisPubBiz;
import com.zk.vis.biz.IVisReservationBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.biz.IVisVisitorBiz;
import com.zk.vis.dao.IVisReservationDao;
import com.zk.vis.entity.VisReservation;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.entity.VisVisitor;
import com.zk.vis.exception.CertNumberBlankException;
import com.zk.vis.exception.DisabledException;
import com.zk.vis.exception.VisitorReservatedException;
import com.zk.vis.exception.visitorRegisteringException;
import com.zk.vis.redis.IVisRegistrationStore;
import com.zk.vis.util.VisConstUtil;
import com.zk.vis.util.VisStringUtil;

import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VisReservationBiz extends BaseBiz<VisReservation, IVisReservationDao> implements IVisReservationBiz{

	@Autowired
	private IVisVisitorBiz visVisitorBiz;	//访客主表业务类

	@Autowired
	private IPersPersonBiz persPersonBiz;
	
	@Autowired
	private IVisTransactionBiz visTransactionBiz; //访问交易表业务类
	
	@Autowired
	private IVisPubBiz visPubBiz;
	
	@Autowired
	private IVisRegistrationStore visRegistrationStore;
	
	@Override
	public VisReservation merge(VisReservation t) {
		// A reservation with no id gets a creator and creation time; an existing one keeps its
		// stored creator and creation time and gets change fields, so a caller can't overwrite the
		// creation audit data.
		if(t.getId()==null){
			t.setCreateOperator(AuthPermUtil.getUsername());
			t.setCreateTime(new Date());
		}
		else{
			VisReservation oldt = get(t.getId());
			t.setCreateOperator(oldt.getCreateOperator());
			t.setCreateTime(oldt.getCreateTime());
			t.setChangeOperator(AuthPermUtil.getUsername());
			t.setChangeTime(new Date());
		}
		return super.merge(t);
	}

	@Override
	public void save(VisReservation t) {
		// Same audit stamping as merge, applied before a plain save.
		if(t.getId()==null){
			t.setCreateOperator(AuthPermUtil.getUsername());
			t.setCreateTime(new Date());
		}
		else{
			VisReservation oldt = get(t.getId());
			t.setCreateOperator(oldt.getCreateOperator());
			t.setCreateTime(oldt.getCreateTime());
			t.setChangeOperator(AuthPermUtil.getUsername());
			t.setChangeTime(new Date());
		}
		super.save(t);
	}

	@Override
	public VisVisitor loadVisitorInfo(String certNumber, Short certType) throws Exception{
		// A null, empty or whitespace-only certificate number is rejected before any lookup.
		if(StringUtils.isBlank(certNumber))
			throw new CertNumberBlankException();
		 VisVisitor visitor = visVisitorBiz.findUniqueByProperties(
				new String[]{"certNumber","certType"}, new Object[]{certNumber,certType});
		// An unknown certificate gives an empty visitor instead of null; a disabled visitor is
		// refused with DisabledException.
		if (null == visitor)
			return new VisVisitor();
		else if (visitor.getDisabled())
			throw new DisabledException();
		return visitor;
	}

	@Override
	public void mergeVisReservation(VisReservation visReservation) {
		// The host's department name is copied onto the reservation only when a host employee id
		// is set.
		if (visReservation.getVisitEmpId() != null) {
			 PersPerson persPerson = persPersonBiz.get(visReservation.getVisitEmpId());
			 visReservation.setVisitEmpDeptName(persPerson.getDept().getName());
		}
		VisVisitor visitor = visReservation.getVisitor();
		// The conflict check runs before anything is written, so a rejected reservation leaves the
		// visitor and the reservation unchanged.
		isReservationOrRegistion(visReservation);
		// Saving a reservation always re-enables its visitor.
		visitor.setDisabled(false);
		//更新基本资料时无法更新照片，性别等附加资料
		if(null != visReservation.getId() && null != visitor.getId()){
			VisReservation oldVisReservation = get(visReservation.getId());
			VisVisitor oldVisitor = oldVisReservation.getVisitor();
			visitor.setGender(oldVisitor.getGender());
			visitor.setPin(oldVisitor.getPin());
		}
		else if(null != visitor.getId()){
			VisVisitor oldVisitor = visVisitorBiz.get(visitor.getId());
			visitor.setGender(oldVisitor.getGender());
			visitor.setPin(oldVisitor.getPin());
		}
		//没有则生成访客唯一号
		else{
			// A new visitor gets a pin built by VisStringUtil from the registration store's
			// counter.
			Long pinNo = visRegistrationStore.getVisitorPinCount();
			String pin = VisStringUtil.createVisitorPin(pinNo);
			visitor.setPin(pin);
		}
		//生成姓名拼音
		visitor.setNameSpell(VisStringUtil.getNameSpell(visitor.getName()));
		// The visitor is merged first so the reservation points at the merged visitor that merge
		// returns.
		visitor = visVisitorBiz.merge(visitor);
		visReservation.setIsVisited(VisConstUtil.RESERVATION_NO_VISITED);
		visReservation.setVisitor(visitor);
		merge(visReservation);
		// Publishing depends on the passed-in reservation still having a null id after merge; the
		// copy that merge returns is not kept here.
		if (null  == visReservation.getId()) {
			visPubBiz.pubReservationb(visitor, visReservation);//预约发布
		}
		
	}
	

	private final Logger log = Logger.getLogger(VisReservationBiz.class);

	@Override
	@PostConstruct
	public void updateVisReservation() throws Exception{
		// Runs once after injection; each returned reservation is set to RESERVATION_FAIL and goes
		// through merge, which also stamps the change operator and time.
		List<VisReservation> visReservationList = dao.getAllReservationByState();
		for(VisReservation reservation : visReservationList){
			reservation.setIsVisited(VisConstUtil.RESERVATION_FAIL);
			merge(reservation);
		}
	}

	@Override
	public void isReservationOrRegistion(VisReservation visReservation) {
		Integer reservationId = visReservation.getId();
		String visitNumber = visReservation.getVisitNumber();
		Short certType = visReservation.getVisitor().getCertType();
		String certNumber = visReservation.getVisitor().getCertNumber();
		Date visDate = visReservation.getVisitDate();
		// All checks cover the whole calendar day of visitDate, from its start to its end.
		Date todayBeginTime =  BaseTimeUtil.getDayBeginTime(visDate);
		Date todayEndTime = BaseTimeUtil.getDayEndTime(visDate);
		
		//获取当天正在来访的状态为进来的访客
		List<VisTransaction> VisTransactionList = visTransactionBiz.getTransByCertAndDayVisIn(certNumber, certType, todayBeginTime, todayEndTime);
		//获取当天预约成功的访客
		List<VisReservation> visReservationList = dao.getReservationByCertAndVisitDate(certNumber, certType, todayBeginTime, todayEndTime);
		//获取访客码和日期一样的预约记录
		List<VisReservation>  visReservationByDate= findBy(new String[]{"visitNumber","visitDate"}
		,new Object[]{visitNumber,visDate});
		
		// Order matters: a visit-in transaction that day rejects any save; otherwise a new
		// reservation is rejected if one already exists that day for this certificate; an edit is
		// checked only against the first record with the same visit number and exact date. For
		// example, editing reservation 7 when that first record has id 9 throws, and an empty list
		// lets the edit pass.
		if (VisTransactionList.size()>0) 
			throw new visitorRegisteringException();
		//当天登记(增加)
		else if (visReservationList.size()>0 && reservationId == null) 
			throw new VisitorReservatedException();
	
		//当天登记(修改)
		else if (reservationId != null && visReservationByDate.size()>0) {
			if (!reservationId.equals(visReservationByDate.get(0).getId()))
				throw new VisitorReservatedException();
		}
	}

	@Override
	public List<VisReservation> getReservationByCertAndVisitDate(
			String certNumber, Short certType, Date todayBeginTime,
			Date todayEndTime) {
		// Passes straight to the DAO query that isReservationOrRegistion also uses for new
		// reservations.
		return dao.getReservationByCertAndVisitDate(certNumber, certType,
				todayBeginTime, todayEndTime);
	}

	public Logger getLog() {
		return log;
	}

	@Override
	public List<VisReservation> getTodayVisitor() throws Exception {
		return dao.getTodayVisitor();
	}
}
