/*
 * Queries visit registration records by check-in state, certificate details and time windows. List
 * methods filter on visitState (VIS_IN or VIS_OUT), certificate type and number, and enterTime,
 * exitTime or validEndTime bounds. The bounds come from BaseTimeUtil or the current clock. Several
 * methods return an unexecuted Criteria, so the caller can add projections or paging before
 * running it. Max projections over visitNumber and visEmpPin give the highest stored values.
 * Grouped projections sum up visits per host.
 */
package com.zk.vis.dao.impl;

import com.zk.base.util.BaseTimeUtil;
import com.zk.common.dao.generic.BaseDao;
import com.zk.vis.dao.IVisTransactionDao;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.util.VisConstUtil;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * 来访登记
 */
@Repository
public class VisTransactionDao extends BaseDao<VisTransaction> implements IVisTransactionDao {
	/**
	 * 根据证件类型、证件号码查询访客事件
	 * 条件：在访状态
	 */
	@SuppressWarnings("unchecked")
    @Override
	public List<VisTransaction> getTransByCertAndVisIn(String visEmpCertNumber,
			Short visEmpCertType) {
		// There is no date bound, so a visitor checked in on an earlier day and still VIS_IN is
		// included.
		return (List<VisTransaction>)createCriteria()
				.add(Restrictions.eq("visitState", VisConstUtil.VIS_IN))
				.add(Restrictions.eq("visEmpCertNumber", visEmpCertNumber))
				.add(Restrictions.eq("visEmpCertType", visEmpCertType))
				.list();
	}

	/**
	 * 根据证件类型、证件号码查询在访状态的访客（预约人员）
	 */
	@SuppressWarnings("unchecked")
    @Override
	public List<VisTransaction> getTransByCertAndDayVisIn(String certNumber,
			Short certType, Date todayBeginTime, Date todayEndTime) {
		// Unlike the method above, this limits enterTime to the given window, both ends included,
		// so earlier check-ins still marked VIS_IN are left out.
		return (List<VisTransaction>)createCriteria()
				.add(Restrictions.eq("visEmpCertNumber",certNumber))
				.add(Restrictions.eq("visEmpCertType",certType))
				.add(Restrictions.between("enterTime", todayBeginTime, todayEndTime))
				.add(Restrictions.eq("visitState", VisConstUtil.VIS_IN))
				.list();
	}

	/**
	 * 获取今天已签入的来访事件列表
	 */
	@SuppressWarnings("unchecked")
    @Override
	public List<VisTransaction> getToadyTransaction() {
		// The bounds come from BaseTimeUtil's start and end of today, and between includes a
		// check-in at exactly either bound.
		return (List<VisTransaction>)createCriteria("enterTime", false)
				.add(Restrictions.between("enterTime", BaseTimeUtil.getTodayBeginTime(), BaseTimeUtil.getTodayEndTime()))
				.list();
	}

	/**
	 * 获取今天在访访客
	 */
	@SuppressWarnings("unchecked")
    @Override
	public List<VisTransaction> getToadyTransactionVisIn() {
		// Uses the same window as the previous method. The visitState restriction is passed into
		// createCriteria along with the enterTime arguments.
		return (List<VisTransaction>)createCriteria("enterTime", false,Restrictions.eq("visitState", VisConstUtil.VIS_IN))
				.add(Restrictions.between("enterTime", BaseTimeUtil.getTodayBeginTime(), BaseTimeUtil.getTodayEndTime()))
				.list();
	}

	/**
	 * 查询今日离开人数criteria
	 */
	@Override
	public Criteria getCriteriaExitCount() {
		// Only exits on or after the start of today count. enterTime is not checked, so a visitor
		// who entered yesterday and left today is included.
		return createCriteria()
				.add(Restrictions.eq("visitState", VisConstUtil.VIS_OUT))
				.add(Restrictions.ge("exitTime", BaseTimeUtil.getTodayBeginTime()));
	}

	/**
	 * 查询未离开人数criteria
	 */
	@Override
	public Criteria getCriteriaNotExitCount() {
		// There is no date filter, so every VIS_IN record counts, whatever day it began.
		return createCriteria().add(Restrictions.eq("visitState", VisConstUtil.VIS_IN));
	}


	/**
	 * 查询今日签入总数criteria
	 */
	@Override
	public Criteria getCriteriaTodayCount() {
		return createCriteria().add(Restrictions.ge("enterTime", BaseTimeUtil.getTodayBeginTime()));
	}

	/**
	 * 查询本月签入总数criteria
	 */
	@Override
	public Criteria getCriteriaLicenseCount() {
		// Only a lower bound is set: any enterTime from the first instant of this month onward
		// matches.
		return createCriteria().add(Restrictions.ge("enterTime", BaseTimeUtil.getMonthFirstDayBeginTime()));
	}
	
	/**
	 * 初始化来访序号 
	 */
	@Override
	public String initVisitSerialNumber() {
		
		// max over a string column compares text, so "9" ranks above "10". On an empty table
		// uniqueResult returns null.
		return (String) createCriteria().setProjection(Projections.max("visitNumber")).uniqueResult();
	}

	@SuppressWarnings("unchecked")
    @Override
	public List<VisTransaction> getTransByStateAndValidEndTime() {
		// Picks VIS_IN records whose validEndTime is already earlier than the moment of the call.
		return (List<VisTransaction>) createCriteria().add(Restrictions.eq("visitState", VisConstUtil.VIS_IN))
				.add(Restrictions.lt("validEndTime", new Date()))
				.list();
	}

	/**
	 * 获取今天已签入的来访事件列表
	 */
    @SuppressWarnings("unchecked")
	@Override
	public List<VisTransaction> getTodayTrans() {
		// Results are sorted by visEmpPin in descending order, not by time.
		return (List<VisTransaction>)createCriteria()
				.add(Restrictions.ge("enterTime", BaseTimeUtil.getTodayBeginTime()))
				.addOrder(Order.desc("visEmpPin"))
				.list();
	}

	/**
	 * 统计上个月来访人次
	 */
	@Override
	public Criteria getLastTwoMonthTrans() {
		
		// The window is half-open. It starts at getLastTwoMonthFirstDayBeginTime, included, and
		// ends at this month's first instant, excluded.
		return createCriteria()
				.add(Restrictions.lt("enterTime", BaseTimeUtil.getMonthFirstDayBeginTime()))
				.add(Restrictions.ge("enterTime", BaseTimeUtil.getLastTwoMonthFirstDayBeginTime()));
	}

    @SuppressWarnings("unchecked")
	@Override
	public List<VisTransaction> getTransInByValidEndTime() {
		// Returns VIS_IN records that are still valid, meaning validEndTime is later than now.
		return (List<VisTransaction>) createCriteria("validStartTime", false, Restrictions.eq("visitState", VisConstUtil.VIS_IN))
				.add(Restrictions.gt("validEndTime", new Date()))
				.list();
	}

	@Override
	public String getTransactionMaxPin() {
		
		// The same text-based max rule as initVisitSerialNumber applies here to visEmpPin, and the
		// result is null when no rows exist.
		return (String)createCriteria().setProjection(Projections.max("visEmpPin")).uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<VisTransaction> findIn(Integer[] idsArr) {
		
		return findIn("id",idsArr);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<VisTransaction> getLast5Trans(String certNumber,
			Short certType) {
		// Both certificate number and type must match. setMaxResults caps the list at five rows
		// after the enterTime criteria built by BaseDao.
		return (List<VisTransaction>)createCriteria("enterTime", false, Restrictions.eq("visEmpCertNumber",certNumber))
				.add(Restrictions.eq("visEmpCertType",certType))
				.setMaxResults(5)
				.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getNotExitVisitor() {
		
		// Grouping by visEmpId returns each visitor id once, even when several VIS_IN records
		// share it. At most 500 ids are returned.
		return (List<Integer>) createCriteria()
				.add(Restrictions.eq("visitState", VisConstUtil.VIS_IN))
				.setMaxResults(500)
				.setProjection(Projections.projectionList().add(Projections.groupProperty("visEmpId")))
				.list();
	}

    @SuppressWarnings("unchecked")
	@Override
	public List<Object[]> findTranactionByCreateTime(Date beginTime, Date endTime) {
		
		// Each row is an Object[] holding createTime, enterPlace and visitorCount in that order.
		// createTime must lie in the range, both ends included.
		Criteria criteria = createCriteria().setProjection(Projections.projectionList()
				.add(Projections.property("createTime"))
				.add(Projections.property("enterPlace"))
				.add(Projections.property("visitorCount"))
				)
				.add(Restrictions.between("createTime", beginTime, endTime));
		return (List<Object[]>)criteria.list();
	}

    @SuppressWarnings("unchecked")
	@Override
	public List<Object[]> findVisTopTenByTime(Date beginTime, Date endTime) {
		// Groups by host pin, name and last name and orders by the vis_count alias in descending
		// order. Element 0 of each row is the visit count, and the first row is the host visited
		// most. Records with a null visitedEmpId are skipped, and at most five rows come back.
		Criteria criteria = createCriteria().setProjection(Projections.projectionList()
				.add(Projections.count("visitedEmpPin").as("vis_count"))
				.add(Projections.groupProperty("visitedEmpPin"))
				.add(Projections.groupProperty("visitedEmpName"))
				.add(Projections.groupProperty("visitedEmpLastName"))
				)
				.add(Restrictions.between("createTime", beginTime, endTime))
				.add(Restrictions.isNotNull("visitedEmpId"))
				.addOrder(Order.desc("vis_count"))
				.setMaxResults(5);
			return (List<Object[]>)criteria.list();
	}

}
