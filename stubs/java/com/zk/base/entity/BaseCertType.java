// Stand-in for the platform entity com.zk.base.entity.BaseCertType: certificate type; certName holds an i18n key, moduleCodes the comma list of modules using it.
package com.zk.base.entity;

public class BaseCertType {
	private Integer id;
	private Integer certCode;
	private String certName;
	private String moduleCodes;

	public BaseCertType() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCertCode() {
		return certCode;
	}

	public void setCertCode(Integer certCode) {
		this.certCode = certCode;
	}

	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}

	public String getModuleCodes() {
		return moduleCodes;
	}

	public void setModuleCodes(String moduleCodes) {
		this.moduleCodes = moduleCodes;
	}

}
