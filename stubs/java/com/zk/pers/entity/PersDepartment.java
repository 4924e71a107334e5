// Stand-in for the platform entity com.zk.pers.entity.PersDepartment: department (部门) tree of personnel.
package com.zk.pers.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersDepartment {
	private Integer id;
	private String code;
	private String name;
	private Short status;
	private String createOperator;
	private Date createTime;
	private Date updateTime;
	private PersDepartment parent;
	private List<PersDepartment> childDeptList = new ArrayList<>();

	public PersDepartment() {
	}

	public PersDepartment(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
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

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public PersDepartment getParent() {
		return parent;
	}

	public void setParent(PersDepartment parent) {
		this.parent = parent;
	}

	public List<PersDepartment> getChildDeptList() {
		return childDeptList;
	}

	public void setChildDeptList(List<PersDepartment> childDeptList) {
		this.childDeptList = childDeptList;
	}

}
