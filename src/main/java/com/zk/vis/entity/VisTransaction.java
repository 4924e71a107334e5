/*
 * Holds one visit record: a vis-prefixed person with id, pin, names and certificate, a
 * visited-prefixed person with id, pin, names, office phone and department, the visitor count,
 * photos, company and reason, enter and exit times and places with goods carried each way, a
 * validity window, visit number, card, level ids, remarks, area name, state codes and operators.
 * Through getSingeleTableFilter it gives whatever reads AuthSingleTableFilterSupport one filter
 * entry of type AREA on the areaName field. Every field starts null, and only the default
 * constructor exists.
 */
package com.zk.vis.entity;

import com.google.gson.annotations.Expose;
import com.zk.auth.bean.AuthSingleTableFilterSupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能: 访客信息实体类
 */
public class VisTransaction implements AuthSingleTableFilterSupport, Serializable {

    /**
     * Fixed at 1L like VisLevel; Java serialization compares it on load, so changing it stops
     * older serialized forms from loading.
     */
    private static final long serialVersionUID = 1L;
    
    @Expose
	private Integer id;
    
    /**
     * The vis-prefixed group and the visited-prefixed group below each hold their own id, pin,
     * name and last name; the setters are independent, so nothing here ties an id to its pin or
     * name.
     */
    @Expose
    private Integer visEmpId;
    
    @Expose
    private String visEmpPin;
    
    @Expose
    private String visEmpName;
    
    @Expose
    private String visEmpLastName;
    
	/**
	 * The certificate type is a Short code paired with a String number; this class gives the code
	 * values no meaning.
	 */
	@Expose
	private Short visEmpCertType;
	
	@Expose
    private String visEmpCertNumber;
	
	@Expose
    private Integer visitedEmpId;
    
	@Expose
    private String visitedEmpPin;
    
	@Expose
    private String visitedEmpName;
    
	@Expose
    private String visitedEmpLastName;
	
	@Expose
    private String visitedEmpOfficePhone;
	
	/**
	 * The department is kept twice, as text here and as an id next; the two setters are
	 * independent, so changing one does not update the other.
	 */
	@Expose
    private String visitedEmpDept;
    
	@Expose
    private Integer visitedEmpDeptId;
    
	/**
	 * An Integer, so an unset count is null rather than 0, and code that sums it has to handle
	 * that.
	 */
	@Expose
    private Integer visitorCount;
	
	/**
	 * Photos are held as Strings; only the enter and exit photos are exposed, the certificate,
	 * signature and business card photos are not.
	 */
	@Expose
    private String enterPhoto;
    
	@Expose
    private String exitPhoto;
	
    private String certPhoto;
	
    private String signaturePhoto;
	
    private String businessCardPhoto;

	@Expose
    private String visCompany;
    
	@Expose
    private String visitReason;

    /**
     * visitState and levelState are Short codes that are neither exposed nor interpreted in this
     * class.
     */
    private Short visitState;
    
    private Short levelState;
    
    /**
     * Enter and exit each have their own time, place and goods field, all set independently, so an
     * exit can be recorded without touching the enter side.
     */
    @Expose
    private Date enterTime;
	
	@Expose
    private String enterPlace;
	
	@Expose
	private Date exitTime;
	
	@Expose
    private String exitPlace;
	
	@Expose
    private String carriedGoodsIn;
	
	@Expose
    private String carriedGoodsOut;
	
	/**
	 * Not exposed, while changeTime is.
	 */
	private Date createTime;
	
	/**
	 * validStartTime and validEndTime form a window; no setter here checks that the start comes
	 * before the end.
	 */
	@Expose
    private Date validStartTime;
	
	@Expose
    private Date validEndTime;
	
    @Expose
    private String visitNumber;
    
    @Expose
    private String cardNo;
	
    /**
     * Level ids are one String, as in VisReservation.levelIds, not a set of VisLevel objects.
     */
    @Expose
    private String levelIds;
    
    @Expose
    private String createOperator;
    
    @Expose
	private String changeOperator;
    
    @Expose
	private Date changeTime;
    
    @Expose
	private String visRemark;

    /**
     * Matched by the literal name "areaName" in getSingeleTableFilter, so renaming the field means
     * changing that string too.
     */
    @Expose
	private String areaName;
    
    @Expose
	private String personPwd;
    
	/**
	 * Builds a new one-entry list on each call, so a caller can change it without affecting later
	 * calls; the entry pairs the areaName field with the filter name
	 * auth.permUtil.getFilterNameByArea and the AREA type.
	 */
	@Override
	public List<AuthSingleTable> getSingeleTableFilter() {
		List<AuthSingleTable> list = new ArrayList<AuthSingleTable>();
		list.add(new AuthSingleTable("areaName", "auth.permUtil.getFilterNameByArea",
				FilterTypeEnum.AREA));
		return list;
	}

	public String getChangeOperator() {
		return changeOperator;
	}

	public void setChangeOperator(String changeOperator) {
		this.changeOperator = changeOperator;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	
	public Integer getVisEmpId() {
		return visEmpId;
	}

	public void setVisEmpId(Integer visEmpId) {
		this.visEmpId = visEmpId;
	}
	
	public String getVisEmpPin() {
		return visEmpPin;
	}

	public void setVisEmpPin(String visEmpPin) {
		this.visEmpPin = visEmpPin;
	}

	public String getVisEmpName() {
		return visEmpName;
	}

	public void setVisEmpName(String visEmpName) {
		this.visEmpName = visEmpName;
	}

	public String getVisEmpLastName() {
		return visEmpLastName;
	}

	public void setVisEmpLastName(String visEmpLastName) {
		this.visEmpLastName = visEmpLastName;
	}
	
	public Short getVisEmpCertType() {
		return visEmpCertType;
	}

	public void setVisEmpCertType(Short visEmpCertType) {
		this.visEmpCertType = visEmpCertType;
	}

	public String getVisEmpCertNumber() {
		return visEmpCertNumber;
	}

	public void setVisEmpCertNumber(String visEmpCertNumber) {
		this.visEmpCertNumber = visEmpCertNumber;
	}

	public Integer getVisitedEmpId() {
		return visitedEmpId;
	}

	public void setVisitedEmpId(Integer visitedEmpId) {
		this.visitedEmpId = visitedEmpId;
	}

	public String getVisitedEmpPin() {
		return visitedEmpPin;
	}

	public void setVisitedEmpPin(String visitedEmpPin) {
		this.visitedEmpPin = visitedEmpPin;
	}

	public String getVisitedEmpName() {
		return visitedEmpName;
	}

	public void setVisitedEmpName(String visitedEmpName) {
		this.visitedEmpName = visitedEmpName;
	}

	public String getVisitedEmpLastName() {
		return visitedEmpLastName;
	}

	public void setVisitedEmpLastName(String visitedEmpLastName) {
		this.visitedEmpLastName = visitedEmpLastName;
	}
	
	public String getVisitedEmpOfficePhone() {
		return visitedEmpOfficePhone;
	}

	public void setVisitedEmpOfficePhone(String visitedEmpOfficePhone) {
		this.visitedEmpOfficePhone = visitedEmpOfficePhone;
	}
	
	public String getVisitedEmpDept() {
		return visitedEmpDept;
	}

	public void setVisitedEmpDept(String visitedEmpDept) {
		this.visitedEmpDept = visitedEmpDept;
	}

	public Integer getVisitedEmpDeptId() {
		return visitedEmpDeptId;
	}

	public void setVisitedEmpDeptId(Integer visitedEmpDeptId) {
		this.visitedEmpDeptId = visitedEmpDeptId;
	}

	public Integer getVisitorCount() {
		return visitorCount;
	}

	public void setVisitorCount(Integer visitorCount) {
		this.visitorCount = visitorCount;
	}

	public Date getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Date changeTime) {
		this.changeTime = changeTime;
	}

	public String getEnterPhoto() {
		return enterPhoto;
	}

	public void setEnterPhoto(String enterPhoto) {
		this.enterPhoto = enterPhoto;
	}

	public String getExitPhoto() {
		return exitPhoto;
	}

	public void setExitPhoto(String exitPhoto) {
		this.exitPhoto = exitPhoto;
	}
	
	public String getVisCompany() {
		return visCompany;
	}
	
	public void setVisCompany(String visCompany) {
		this.visCompany = visCompany;
	}

	public String getVisitReason() {
		return visitReason;
	}

	public void setVisitReason(String visitReason) {
		this.visitReason = visitReason;
	}

	public Short getVisitState() {
		return visitState;
	}

	public void setVisitState(Short visitState) {
		this.visitState = visitState;
	}

	public Short getLevelState() {
		return levelState;
	}

	public void setLevelState(Short levelState) {
		this.levelState = levelState;
	}

	public Date getEnterTime() {
		return enterTime;
	}

	public void setEnterTime(Date enterTime) {
		this.enterTime = enterTime;
	}
	
	public String getEnterPlace() {
		return enterPlace;
	}

	public void setEnterPlace(String enterPlace) {
		this.enterPlace = enterPlace;
	}

	public Date getExitTime() {
		return exitTime;
	}

	public void setExitTime(Date exitTime) {
		this.exitTime = exitTime;
	}
	
	public String getExitPlace() {
		return exitPlace;
	}

	public void setExitPlace(String exitPlace) {
		this.exitPlace = exitPlace;
	}

	public String getCarriedGoodsIn() {
		return carriedGoodsIn;
	}

	public void setCarriedGoodsIn(String carriedGoodsIn) {
		this.carriedGoodsIn = carriedGoodsIn;
	}

	public String getCarriedGoodsOut() {
		return carriedGoodsOut;
	}

	public void setCarriedGoodsOut(String carriedGoodsOut) {
		this.carriedGoodsOut = carriedGoodsOut;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getValidStartTime() {
		return validStartTime;
	}

	public void setValidStartTime(Date validStartTime) {
		this.validStartTime = validStartTime;
	}

	public Date getValidEndTime() {
		return validEndTime;
	}

	public void setValidEndTime(Date validEndTime) {
		this.validEndTime = validEndTime;
	}

	public String getVisitNumber() {
		return visitNumber;
	}

	public void setVisitNumber(String visitNumber) {
		this.visitNumber = visitNumber;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getLevelIds() {
		return levelIds;
	}

	public void setLevelIds(String levelIds) {
		this.levelIds = levelIds;
	}

	public String getCreateOperator() {
		return createOperator;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}

	public String getCertPhoto() {
		return certPhoto;
	}

	public void setCertPhoto(String certPhoto) {
		this.certPhoto = certPhoto;
	}

	public String getSignaturePhoto() {
		return signaturePhoto;
	}

	public void setSignaturePhoto(String signaturePhoto) {
		this.signaturePhoto = signaturePhoto;
	}

	public String getBusinessCardPhoto() {
		return businessCardPhoto;
	}

	public void setBusinessCardPhoto(String businessCardPhoto) {
		this.businessCardPhoto = businessCardPhoto;
	}

	public String getVisRemark() {
		return visRemark;
	}

	public void setVisRemark(String visRemark) {
		this.visRemark = visRemark;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getPersonPwd() {
		return personPwd;
	}

	public void setPersonPwd(String personPwd) {
		this.personPwd = personPwd;
	}
	
	
}
