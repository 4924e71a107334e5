/*
 * Holds one reservation: the VisVisitor it belongs to, the visitEmp fields (name, last name,
 * department name and id, id and pin), the reason, date and visit number, a visited flag, a
 * remark, level ids, and operators with times. Only id, visitReason and levelIds carry @Expose, so
 * a Gson instance built with excludeFieldsWithoutExposeAnnotation leaves out the visitor and every
 * other field.
 */
package com.zk.vis.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

/**
 * 功能:访客预约信息
 */
public class VisReservation implements Serializable{

	private static final long serialVersionUID = -7677923802577106912L;

	@Expose
	private Integer id;
	
	/**
	 * Stored as the whole VisVisitor object, not its id, so a reservation reaches the visitor's
	 * fields without a lookup.
	 */
	private VisVisitor visitor;

	private String visitEmpName;
	
	private String visitEmpLastName;
	
	private String visitEmpDeptName;
	
	private Integer visitEmpDeptId;
	
	private Integer visitEmpId;
	
	private String visitEmpPin;
	
	@Expose
	private String visitReason;
	
	private Date visitDate;

	/**
	 * A String flag rather than a Boolean; this class only stores and returns it as text, so the
	 * values in use are set by callers.
	 */
	private String isVisited;

	private String visitNumber;
	
	private String remark;
	
	private String createOperator;
	
	private String changeOperator;
	
	@Expose
	private String levelIds; 
	
	private Date createTime;
	
	private Date changeTime;
	
	/**
	 * Leaves every field null, the visitor included.
	 */
	public VisReservation() {}
	
	/**
	 * The code argument is stored as visitNumber and visDate as visitDate; visitEmpPin, id,
	 * changeOperator and both times are not set here and stay null, so the pin needs a separate
	 * setVisitEmpPin call.
	 */
	public VisReservation(VisVisitor visitor, String visitEmpName, String visitEmpLastName, String visitEmpDeptName, Integer visitEmpDeptId,
			Integer visitEmpId, String visitReason, Date visDate, String isVisited, String remark, String createOperator, 
			String code, String levelIds){
		this.visitReason = visitReason;
		this.visitor = visitor;
		this.visitEmpName = visitEmpName;
		this.visitEmpLastName = visitEmpLastName;
		this.visitEmpDeptName = visitEmpDeptName;
		this.visitEmpDeptId = visitEmpDeptId;
		this.visitEmpId = visitEmpId;
		this.visitDate = visDate;
		this.isVisited = isVisited;
		this.remark = remark;
		this.createOperator = createOperator;
		this.visitNumber = code;
		this.levelIds = levelIds;
	}
	
	public String getVisitEmpPin() {
		return visitEmpPin;
	}

	public void setVisitEmpPin(String visitEmpPin) {
		this.visitEmpPin = visitEmpPin;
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

	public String getVisitReason() {
		return visitReason;
	}

	public void setVisitReason(String visitReason) {
		this.visitReason = visitReason;
	}

	public Date getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(Date visitDate) {
		this.visitDate = visitDate;
	}

	public String getIsVisited() {
		return isVisited;
	}

	public void setIsVisited(String isVisited) {
		this.isVisited = isVisited;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreateOperator() {
		return createOperator;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}

	public String getVisitNumber() {
		return visitNumber;
	}

	public void setVisitNumber(String visitNumber) {
		this.visitNumber = visitNumber;
	}

	public String getLevelIds() {
		return levelIds;
	}

	public void setLevelIds(String levelIds) {
		this.levelIds = levelIds;
	}

	public VisVisitor getVisitor() {
		return visitor;
	}

	public void setVisitor(VisVisitor visitor) {
		this.visitor = visitor;
	}

	public String getVisitEmpName() {
		return visitEmpName;
	}

	public void setVisitEmpName(String visitEmpName) {
		this.visitEmpName = visitEmpName;
	}

	public String getVisitEmpLastName() {
		return visitEmpLastName;
	}

	public void setVisitEmpLastName(String visitEmpLastName) {
		this.visitEmpLastName = visitEmpLastName;
	}

	public String getVisitEmpDeptName() {
		return visitEmpDeptName;
	}

	public void setVisitEmpDeptName(String visitEmpDeptName) {
		this.visitEmpDeptName = visitEmpDeptName;
	}

	public Integer getVisitEmpDeptId() {
		return visitEmpDeptId;
	}

	public void setVisitEmpDeptId(Integer visitEmpDeptId) {
		this.visitEmpDeptId = visitEmpDeptId;
	}

	public Integer getVisitEmpId() {
		return visitEmpId;
	}

	public void setVisitEmpId(Integer visitEmpId) {
		this.visitEmpId = visitEmpId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Date changeTime) {
		this.changeTime = changeTime;
	}
}
