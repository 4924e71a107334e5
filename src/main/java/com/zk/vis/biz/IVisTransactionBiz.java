package com.zk.vis.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.vis.entity.VisTransaction;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;

/**
 * 来访记录
 */
public interface IVisTransactionBiz extends IBaseBiz<VisTransaction> {

	/**
	 * 清除指定来访记录的人员信息
	 * 
	 * @param transactionIds
	 * @throws Exception
	 */
	public void clearPerson(Integer[] transactionIds) throws Exception;

	/**
	 * 定时循环检查过期的出场权限信息
	 * 
	 * @throws Exception
	 */
	public void exitByValidEndTime() throws Exception;

	/**
	 * 到场失约邮件到达邮箱
	 * 
	 * @throws Exception
	 */
	public void sendMail() throws Exception;

	/**
	 * 获取唯一的卡号信息
	 * 
	 * @return
	 */
	public String getUniqCardNo();

	/**
	 * 查询证件类型，证件号码查询基本信息与证件类型，证件号码查询动作信息
	 * 
	 * @param certificateNo
	 * @param certificateType
	 * @return
	 */
	public List<VisTransaction> getTransByCertAndVisIn(String certificateNo,
			Short certificateType);

	/**
	 * 根据证件类型证件号码，指定时间范围内查询
	 * 
	 * @param certificateNo
	 * @param certificateType
	 * @param start
	 * @param end
	 * @return
	 */
	public List<VisTransaction> getTransByCertAndDayVisIn(String certificateNo,
			Short certificateType, Date start, Date end);

	/**
	 * 方法集合： 统计：到场人数
	 * 
	 * @return
	 */
	public List<VisTransaction> getToadyTransaction();

	/**
	 * 获取今日到场的来访记录
	 * 
	 * @return
	 */
	public List<VisTransaction> getToadyTransactionVisIn();

	/**
	 * 登记离场的条件。
	 * 
	 * @return
	 */
	public Criteria getCriteriaExitCount();

	/**
	 * 登记为未离场的条件
	 * 
	 * @return
	 */
	public Criteria getCriteriaNotExitCount();

	/**
	 * 今日登记的条件
	 * 
	 * @return
	 */
	public Criteria getCriteriaTodayCount();

	/**
	 * 登记的证件数目的条件
	 * 
	 * @return
	 */
	public Criteria getCriteriaLicenseCount();

	/**
	 * 为了获取当前的登记人前五次登记状态和访问次数。
	 * 
	 * @param certificateNo
	 * @param certificateType
	 * @return
	 */
	public List<VisTransaction> getLast5Trans(String certificateNo,
			Short certificateType);

	/**
	 * 获取到场但未离场的人
	 * 
	 * @return
	 */
	public List<Integer> getNotExitVisitor();

	/**
	 * 获取访问记录在指定时间范围内按日期统计
	 */
	public List<Object[]> findTranactionByCreateTime(Date beginTime, Date endTime);

	/**
	 * 获取指定时间内访客排名前十的信息
	 */
	public List<Object[]> findVisTopTenByTime(Date beginTime, Date endTime);

}
