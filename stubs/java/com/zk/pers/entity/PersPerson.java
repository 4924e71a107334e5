// Stand-in for the platform entity com.zk.pers.entity.PersPerson: person (人员) of the personnel module; personType 1 = visitor.
package com.zk.pers.entity;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PersPerson {
	private Integer id;
	private String pin;
	private String name;
	private String lastName;
	private String namePell;
	private String gender;
	private String mobilePhone;
	private String email;
	private String carPlate;
	private String ssn;
	private String photoPath;
	private String personPwd;
	private Short status;
	private Short personType;
	private Boolean isSendMail;
	private String createOperator;
	private Date changeTime;
	private PersDepartment dept;
	private PersAttributeExt attributeExt;
	private Set<PersCard> persCardSet = new HashSet<>();

	public PersPerson() {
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

	public String getNamePell() {
		return namePell;
	}

	public void setNamePell(String namePell) {
		this.namePell = namePell;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCarPlate() {
		return carPlate;
	}

	public void setCarPlate(String carPlate) {
		this.carPlate = carPlate;
	}

	public String getSsn() {
		return ssn;
	}

	public void setSsn(String ssn) {
		this.ssn = ssn;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getPersonPwd() {
		return personPwd;
	}

	public void setPersonPwd(String personPwd) {
		this.personPwd = personPwd;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Short getPersonType() {
		return personType;
	}

	public void setPersonType(Short personType) {
		this.personType = personType;
	}

	public Boolean getIsSendMail() {
		return isSendMail;
	}

	public void setIsSendMail(Boolean isSendMail) {
		this.isSendMail = isSendMail;
	}

	public String getCreateOperator() {
		return createOperator;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}

	public Date getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Date changeTime) {
		this.changeTime = changeTime;
	}

	public PersDepartment getDept() {
		return dept;
	}

	public void setDept(PersDepartment dept) {
		this.dept = dept;
	}

	public PersAttributeExt getAttributeExt() {
		return attributeExt;
	}

	public void setAttributeExt(PersAttributeExt attributeExt) {
		this.attributeExt = attributeExt;
	}

	public Set<PersCard> getPersCardSet() {
		return persCardSet;
	}

	public void setPersCardSet(Set<PersCard> persCardSet) {
		this.persCardSet = persCardSet;
	}

}
