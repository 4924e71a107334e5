// Stand-in for the platform entity com.zk.ele.entity.EleLevel: elevator-control level.
package com.zk.ele.entity;

public class EleLevel {
	private Integer id;
	private String name;

	public EleLevel() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
