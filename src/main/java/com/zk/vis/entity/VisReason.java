/*
 * Serializable visit reason with a UUID code, a display name and audit fields.
 */
package com.zk.vis.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 功能:来访原因实体
 */
public class VisReason implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**
	 * VisReasonBiz.saveNewReason fills this with a random UUID, independent of name.
	 */
	private String code;

	/**
	 * saveNewReason skips a name that already exists, so names added through it stay unique.
	 */
	private String name;

	private String createOperator;

	private Date createTime;

	/**
	 * saveNewReason leaves changeOperator and changeTime null.
	 */
	private String changeOperator;

	private Date changeTime;

	public VisReason() {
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
}
