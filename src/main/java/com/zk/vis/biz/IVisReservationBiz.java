package com.zk.vis.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.vis.entity.VisReservation;
import com.zk.vis.entity.VisVisitor;

import java.util.Date;
import java.util.List;

/**
 * 授权卡
 * 
 */
public interface IVisReservationBiz extends IBaseBiz<VisReservation> {

	/**
	 * 显示访客信息
	 * 
	 * @param certNumber
	 * @param certType
	 * @return
	 * @throws Exception
	 */
	public VisVisitor loadVisitorInfo(String certNumber, Short certType)
			throws Exception;

	/**
	 * 邀请完成后更新邀请状态 保存未注册登记人员到未注册数据库中
	 * 
	 * @param visReservation
	 */
	public void mergeVisReservation(VisReservation visReservation);

	/**
	 * 将今天之前未到访的预约标记为失败
	 */
	public void updateVisReservation() throws Exception;

	/**
	 * 审批是否生效 0：不生效 1：生效 并删除多余的未登记和未离场的授权
	 * 
	 * @param visReservation
	 * @throws Exception 
	 */
	public void isReservationOrRegistion(VisReservation visReservation) throws Exception;

	/**
	 * 根据证件和来访日期查询授权
	 * 
	 * @param certNumber
	 * @param certType
	 * @param todayBeginTime
	 * @param todayEndTime
	 */
	public List<VisReservation> getReservationByCertAndVisitDate(String certNumber,
			Short certType, Date todayBeginTime, Date todayEndTime);

	/**
	 * 获取处于预约状态当前时间>预约时间 当前时间<预约失效时间的授权，并且状态为预约状态
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<VisReservation> getTodayVisitor() throws Exception;

}
