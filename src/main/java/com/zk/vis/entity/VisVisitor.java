/*
 * Serializable visitor record with identity, certificate, contact and photo fields, audit fields,
 * a set of VisBioTemplate rows and two export-only strings. Fields marked @Expose are the ones
 * Gson writes when built with excludeFieldsWithoutExposeAnnotation. The template set and the
 * export strings carry no @Expose and are left out in that mode.
 */
package com.zk.vis.entity;

import com.google.common.collect.Sets;
import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * 功能:访客信息实体
 */
public class VisVisitor implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private Integer id;

	@Expose
	private String pin;

	@Expose
	private String name;

	@Expose
	private String lastName;

	@Expose
	private String nameSpell;

	/**
	 * certType is held as a Short code, while certNumber beside it is text.
	 */
	@Expose
	private Short certType;

	@Expose
	private String certNumber;

	@Expose
	private String gender;

	@Expose
	private String company;

	@Expose
	private String phone;

	@Expose
	private String carPlate;

	/**
	 * headPortrait and certPhoto are plain strings; the export fields below are separate and are
	 * not derived from these in this class.
	 */
	@Expose
	private String headPortrait;

	@Expose
	private String certPhoto;

	/**
	 * Boxed Boolean, so a visitor whose flag was never set has null here, not false.
	 */
	@Expose
	private Boolean disabled;

	@Expose
	private String createOperator;

	@Expose
	private Date createTime;

	@Expose
	private String changeOperator;

	@Expose
	private Date changeTime;

	/**
	 * Transient for Gson and Java serialization only; Hibernate maps it through the accessors.
	 */
	private transient Set<VisBioTemplate> visBioTemplateSet = Sets.newHashSet();

	/** 导出用, 不入库 */
	private String headPortraitExport;

	private String certPhotoExport;

	/**
	 * Gson uses this constructor when one exists, so the field initializer runs and the template
	 * set starts empty. Java deserialization does not run initializers for a Serializable class,
	 * and because the set is transient it comes back null.
	 */
	public VisVisitor() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getNameSpell() {
		return nameSpell;
	}

	public void setNameSpell(String nameSpell) {
		this.nameSpell = nameSpell;
	}

	public Short getCertType() {
		return certType;
	}

	public void setCertType(Short certType) {
		this.certType = certType;
	}

	public String getCertNumber() {
		return certNumber;
	}

	public void setCertNumber(String certNumber) {
		this.certNumber = certNumber;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCarPlate() {
		return carPlate;
	}

	public void setCarPlate(String carPlate) {
		this.carPlate = carPlate;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getCertPhoto() {
		return certPhoto;
	}

	public void setCertPhoto(String certPhoto) {
		this.certPhoto = certPhoto;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public String getCreateOperator() {
		return createOperator;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getChangeOperator() {
		return changeOperator;
	}

	public void setChangeOperator(String changeOperator) {
		this.changeOperator = changeOperator;
	}

	public Date getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Date changeTime) {
		this.changeTime = changeTime;
	}

	/**
	 * Returns whichever set was last assigned, which can be null after Java deserialization or
	 * after setting null.
	 */
	public Set<VisBioTemplate> getVisBioTemplateSet() {
		return visBioTemplateSet;
	}

	/**
	 * Stores the given set itself, so later changes to the caller's set show through the getter.
	 */
	public void setVisBioTemplateSet(Set<VisBioTemplate> visBioTemplateSet) {
		this.visBioTemplateSet = visBioTemplateSet;
	}

	public String getHeadPortraitExport() {
		return headPortraitExport;
	}

	public void setHeadPortraitExport(String headPortraitExport) {
		this.headPortraitExport = headPortraitExport;
	}

	public String getCertPhotoExport() {
		return certPhotoExport;
	}

	public void setCertPhotoExport(String certPhotoExport) {
		this.certPhotoExport = certPhotoExport;
	}
}
