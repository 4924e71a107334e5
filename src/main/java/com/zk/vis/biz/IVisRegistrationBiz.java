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
	 * @param visTransaction
	 * @param visitor
	 * @param fingerIds
	 * @param fingerTemplates
	 * @param originAccLevelIds
	 * @param originEleLevelIds
	 * @param accAddLevelIds
	 * @param accDelLevelIds
	 * @param eleAddLevelIds
	 * @param eleDelLevelIds
	 */
	public void savePersPerson(VisTransaction visTransaction, VisVisitor visitor,
			String fingerIds, String fingerTemplates, String originAccLevelIds, String originEleLevelIds,
			String accAddLevelIds, String accDelLevelIds, String eleAddLevelIds,
			String eleDelLevelIds) throws Exception;

	/**
	 * 保存来访登记信息
	 * 
	 * @param visTransaction
	 * @param employeeIsChange
	 * @param visitor
	 * @param headPortrait
	 * @param entryPhoto
	 * @param reservationId
	 * @param visLevelList
	 * @param fingerIds
	 * @param fingerTemplates
	 * @param captureCertPhotoCert
	 * @param captureCertPhotoSignature
	 * @param captureCertPhotoBusinessCard
	 * @param openExit
	 * @return Map<String, Object> ReReviewId
	 * @throws ZKBusinessException
	 * @throws Exception
	 */
	public Map<String, Object> applyVisitorEntry(VisTransaction visTransaction,
			boolean employeeIsChange, VisVisitor visitor, String headPortrait,
			String entryPhoto, String reservationId, List<VisLevel> visLevelList,
			String fingerIds, String fingerTemplates, String captureCertPhotoCert,
			String captureCertPhotoSignature, String captureCertPhotoBusinessCard, String openExit)
			throws ZKBusinessException, Exception;

	/**
	 * 使用个人PIN码进行离场
	 * 
	 * @param visitorPin
	 * @param exitPhoto
	 * @param exitPlace
	 */
	public void exitByPin(String visitorPin, String exitPhoto, String exitPlace)
			throws Exception;

	/**
	 * 访客计数
	 */
	public void visitorCount();

	/**
	 * 加载指定证件类型和证件号码的访客入场信息
	 * 
	 * @param certNumber
	 * @param certType
	 * @param openExit
	 * @return VisTransaction(非离场),VisVisitor
	 * @throws Exception
	 */
	public JSONObject loadEnterInfo(String certNumber, Short certType,
			String openExit) throws Exception;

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
	 * @param certNumber
	 * @param certType
	 * @return VisTransaction,VisVisitor
	 * @throws VisitorNotRegisteredException
	 * @throws Exception
	 */
	public JSONObject loadExitInfoByCertNo(String certNumber,
			Short certType) throws VisitorNotRegisteredException,
			Exception;

	/**
	 * 更新访客信息
	 * 
	 * @param visTransactionId
	 * @param exitPhoto
	 * @param exitPlace
	 * @param carriedGoods
	 * @param remark
	 * @throws Exception
	 */
	public void updateTransaction(Integer visTransactionId, String exitPhoto,
			String exitPlace, String carriedGoods, String remark)
			throws Exception;

	/**
	 * 访客离场
	 */
	public void applyVisitorExit(Integer visTransactionId, String exitPhoto,
			String exitPlace, String carriedGoods, String remark)
			throws Exception;

	/**
	 * 加载入场信息，用于重复进入
	 * 
	 * @param certNumber
	 * @param certType
	 * @return VisTransaction,VisVisitor
	 * @throws Exception
	 */
	public JSONObject loadReEnterInfo(String certNumber,
			Short certType) throws Exception;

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
	 * @param visTransactionId
	 */
	public void clearVisitorInfo(Integer visTransactionId) throws Exception;

	/**
	 * 获取被访员工信息
	 * 
	 * @param employeeId
	 */
	public VisEmployee getVisitedEmployee(Integer employeeId) throws Exception;

	/**
	 * 根据条件获取当前用户已离场和未离场的用户信息
	 * 
	 * @param c
	 * @return
	 */
	public long getVisitorCount(Criteria c);
}
