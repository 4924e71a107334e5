package com.zk.vis.biz;

import com.zk.common.exception.ZKBusinessException;
import com.zk.vis.entity.VisEmployee;
import com.zk.vis.entity.VisLevel;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.entity.VisVisitor;
import com.zk.vis.exception.VisitorNotRegisteredException;

import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;
import org.hibernate.Criteria;

public interface IVisRegistrationBiz {

	/**
	 * 保存用户
	 * 
	 * @param transac
	 * @param visitor
	 * @param pic
	 * @param hostbsId
	 * @param visitTypeStr
	 * @param actVStr
	 * @param wiegandType
	 * @param updateTime
	 * @param accessCard
	 * @param visWiegand
	 */
	public void savePersPerson(VisTransaction transac, VisVisitor visitor,
			String pic, String hostbsId, String visitTypeStr, String actVStr,
			String wiegandType, String updateTime, String accessCard,
			String visWiegand) throws Exception;

	/**
	 * 保存来访登记信息
	 * 
	 * @param visTran
	 * @param isBlackList
	 * @param visitor
	 * @param visAttaches
	 * @param addBlackListReason
	 * @param idBase64
	 * @param levelIds
	 * @param vehicleLicense
	 * @param regular
	 * @param afterActCardType
	 * @param beforeActCardNo
	 * @param afterActCardNo
	 * @param other
	 * @return Map<String, Object> ReReviewId
	 * @throws ZKBusinessException
	 * @throws Exception
	 */
	public Map<String, Object> applyVisitorEntry(VisTransaction visTran,
			boolean isBlackList, VisVisitor visitor, String visAttaches,
			String addBlackListReason, String idBase64, List<VisLevel> levelIds,
			String vehicleLicense, String regular, String afterActCardType,
			String beforeActCardNo, String afterActCardNo, String other)
			throws ZKBusinessException, Exception;

	/**
	 * 使用个人PIN码进行离场
	 * 
	 * @param myPin
	 * @param cardNo
	 * @param type
	 */
	public void exitByPin(String myPin, String cardNo, String type)
			throws Exception;

	/**
	 * 访客计数
	 */
	public void visitorCount();

	/**
	 * 加载指定证件类型和证件号码的访客入场信息
	 * 
	 * @param certificateNo
	 * @param certificateType
	 * @param cardNo
	 * @return VisTransaction(非离场),VisVisitor
	 * @throws Exception
	 */
	public JSONObject loadEnterInfo(String certificateNo, Short certificateType,
			String cardNo) throws Exception;

	/**
	 * 加载指定卡号的访客出场信息
	 * 
	 * @param cardNo
	 * @return VisTransaction,VisVisitor,LastEmployee,LastLevel
	 * @throws Exception
	 */
	public JSONObject loadExitInfoByCardNo(String cardNo) throws Exception;

	/**
	 * 根据证件号码加载离场信息
	 * 
	 * @param certificateNo
	 * @param certificateType
	 * @return VisTransaction,VisVisitor
	 * @throws VisitorNotRegisteredException
	 * @throws Exception
	 */
	public JSONObject loadExitInfoByCertNo(String certificateNo,
			Short certificateType) throws VisitorNotRegisteredException,
			Exception;

	/**
	 * 更新访客信息
	 * 
	 * @param tranId
	 * @param address
	 * @param carLicense
	 * @param carBrand
	 * @param carColor
	 * @throws Exception
	 */
	public void updateTransaction(Integer tranId, String address,
			String carLicense, String carBrand, String carColor)
			throws Exception;

	/**
	 * 访客离场
	 */
	public void applyVisitorExit(Integer visitorId, String accessCard,
			String irisData, String fingerData, String faceData)
			throws Exception;

	/**
	 * 加载入场信息，用于重复进入
	 * 
	 * @param certificateNo
	 * @param certificateType
	 * @return VisTransaction,VisVisitor
	 * @throws Exception
	 */
	public JSONObject loadReEnterInfo(String certificateNo,
			Short certificateType) throws Exception;

	/**
	 * 根据授权号loadExitInfo
	 * 
	 * @param visitNumber
	 * @return
	 * @throws Exception
	 */
	public JSONObject loadExitInfoByVisitNumber(String visitNumber)
			throws Exception;

	/**
	 * 清除当前会话的访客信息
	 * 
	 * @param transId
	 */
	public void clearVisitorInfo(Integer transId) throws Exception;

	/**
	 * Takes a boxed Integer id and declares a checked Exception, like most methods in this
	 * interface.
	 */
	public VisEmployee getVisitedEmployee(Integer targetId) throws Exception;

	/**
	 * 根据条件获取当前用户已离场和未离场的用户信息
	 * 
	 * @param c
	 * @return
	 */
	public long getVisitorCount(Criteria c);
}
