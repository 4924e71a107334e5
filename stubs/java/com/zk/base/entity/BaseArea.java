// Stand-in for the platform entity com.zk.base.entity.BaseArea: area (区域) of the platform.
package com.zk.base.entity;

public class BaseArea {
	private Integer id;
	private String code;
	private String name;

	public BaseArea() {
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

}
