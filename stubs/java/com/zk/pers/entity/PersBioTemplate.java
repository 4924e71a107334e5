// Stand-in for the platform entity com.zk.pers.entity.PersBioTemplate: biometric template of a person (bioType 1 = fingerprint).
package com.zk.pers.entity;

public class PersBioTemplate {
	private Integer id;
	private PersPerson person;
	private Short bioType;
	private Short templateNo;
	private String template;

	public PersBioTemplate() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public PersPerson getPerson() {
		return person;
	}

	public void setPerson(PersPerson person) {
		this.person = person;
	}

	public Short getBioType() {
		return bioType;
	}

	public void setBioType(Short bioType) {
		this.bioType = bioType;
	}

	public Short getTemplateNo() {
		return templateNo;
	}

	public void setTemplateNo(Short templateNo) {
		this.templateNo = templateNo;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

}
