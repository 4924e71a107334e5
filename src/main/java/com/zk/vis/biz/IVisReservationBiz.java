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
	 * @param content
	 * @param certificationType
	 * @return
	 * @throws Exception
	 */
	public VisVisitor loadVisitorInfo(String content, Short certificationType)
			throws Exception;

	/**
	 * 邀请完成后更新邀请状态 保存未注册登记人员到未注册数据库中
	 * 
	 * @param vis
	 */
	public void mergeVisReservation(VisReservation vis);

	/**
	 * Takes no argument, so it works on stored reservations rather than one passed in.
	 */
	public void updateVisReservation() throws Exception;

	/**
	 * 审批是否生效 0：不生效 1：生效 并删除多余的未登记和未离场的授权
	 * 
	 * @param visitRervation
	 * @throws Exception 
	 */
	public void isReservationOrRegistion(VisReservation visitRervation) throws Exception;

	/**
	 * 根据证件和来访日期查询授权
	 * 
	 * @param name
	 * @param certificateType
	 * @param start
	 * @param end
	 */
	public List<VisReservation> getReservationByCertAndVisitDate(String name,
			Short certificateType, Date start, Date end);

	/**
	 * 获取处于预约状态当前时间>预约时间 当前时间<预约失效时间的授权，并且状态为预约状态
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<VisReservation> getTodayVisitor() throws Exception;

}
