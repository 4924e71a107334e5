/*
 * Serializable bean for one stored template string of a visitor, numbered by templateNo and
 * pointing back to its owner through visVisitor; VisVisitor holds the other side of this link in
 * visBioTemplateSet.
 */
package com.zk.vis.entity;

import java.io.Serializable;

/**
 * 功能:访客指纹模板
 */
public class VisBioTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String template;

	private Short templateNo;

	private VisVisitor visVisitor;

	public VisBioTemplate() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public Short getTemplateNo() {
		return templateNo;
	}

	public void setTemplateNo(Short templateNo) {
		this.templateNo = templateNo;
	}

	public VisVisitor getVisVisitor() {
		return visVisitor;
	}

	public void setVisVisitor(VisVisitor visVisitor) {
		this.visVisitor = visVisitor;
	}
}
