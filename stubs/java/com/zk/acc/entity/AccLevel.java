// Stand-in for the platform entity com.zk.acc.entity.AccLevel: access level of the access-control module, with the doors it opens.
package com.zk.acc.entity;

import java.util.HashSet;
import java.util.Set;

public class AccLevel {
	private Integer id;
	private String name;
	private Set<Integer> doorIds = new HashSet<>();

	public AccLevel() {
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

	public Set<Integer> getDoorIds() {
		return doorIds;
	}

	public void setDoorIds(Set<Integer> doorIds) {
		this.doorIds = doorIds;
	}

}
