/*
 * Row for a print template: code is the UUID key that VisPrintTemplateBiz looks templates up by,
 * name is the display name, and xmlPath is the file location relative to the application root.
 */
package com.zk.vis.entity;

import java.io.Serializable;

/**
 * 功能:打印模板, 字段保存在xmlPath所指的模板文件中
 */
public class VisPrintTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String code;

	private String name;

	private String xmlPath;

	public VisPrintTemplate() {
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

	public String getXmlPath() {
		return xmlPath;
	}

	public void setXmlPath(String xmlPath) {
		this.xmlPath = xmlPath;
	}
}
