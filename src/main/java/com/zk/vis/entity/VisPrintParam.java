/*
 * Serializable name and value pair belonging to one VisPlace through visPlace; VisPlaceBiz deletes
 * a place's set of these before the place, and VisPrintParamBiz looks them up by place IP and
 * parameter name.
 */
package com.zk.vis.entity;

import java.io.Serializable;

/**
 * 功能:来访地点的打印参数(参数名/参数值)
 */
public class VisPrintParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String paramName;

	private String paramValue;

	private VisPlace visPlace;

	public VisPrintParam() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public VisPlace getVisPlace() {
		return visPlace;
	}

	public void setVisPlace(VisPlace visPlace) {
		this.visPlace = visPlace;
	}
}
