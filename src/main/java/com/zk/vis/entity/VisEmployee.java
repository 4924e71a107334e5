/*
 * Mutable bean describing a visited person, with a no-argument constructor and one getter and
 * setter per field; unlike the entity beans beside it, it does not implement Serializable.
 */
package com.zk.vis.entity;


/**
 * 功能:被访人信息(不入库)
 */
public class VisEmployee {

	/**
	 * Every field starts as null, including the boxed id and deptId.
	 */
	private Integer id;

	private String pin;

	private String name;

	/**
	 * lastName is kept apart from name, as in VisVisitor and VisVisitorLastAddr.
	 */
	private String lastName;

	private String nameSpell;

	private String gender;

	/**
	 * deptId and deptName are set independently; nothing in this class keeps them consistent.
	 */
	private Integer deptId;

	private String deptName;

	private String mobilePhone;

	private String officePhone;

	/**
	 * photoPath is only a path string; this class neither loads nor checks the file.
	 */
	private String photoPath;

	private String carPlate;

	private String email;

	private String ssn;

	public VisEmployee() {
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public Integer getDeptId() {
		return deptId;
	}

	public void setDeptId(Integer deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getCarPlate() {
		return carPlate;
	}

	public void setCarPlate(String carPlate) {
		this.carPlate = carPlate;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSsn() {
		return ssn;
	}

	public void setSsn(String ssn) {
		this.ssn = ssn;
	}
}
