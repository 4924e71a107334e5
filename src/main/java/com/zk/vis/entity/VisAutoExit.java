/*
 * Serializable bean tying a devSn to a point, held both as pointId and as pointNo, under an id
 * key; it holds data only, with a no-argument constructor and plain accessors.
 */
package com.zk.vis.entity;

import java.io.Serializable;

/**
 * 功能:自动离场读头
 */
public class VisAutoExit implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String devSn;

	private Integer pointId;

	private String pointNo;

	public VisAutoExit() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDevSn() {
		return devSn;
	}

	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}

	public Integer getPointId() {
		return pointId;
	}

	public void setPointId(Integer pointId) {
		this.pointId = pointId;
	}

	public String getPointNo() {
		return pointNo;
	}

	public void setPointNo(String pointNo) {
		this.pointNo = pointNo;
	}
}
