// Stand-in for the platform entity com.zk.ele.entity.ElePerson: elevator-control data of a person: its levels and validity.
package com.zk.ele.entity;

import com.zk.pers.entity.PersPerson;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ElePerson {
	private Integer id;
	private PersPerson person;
	private Set<EleLevel> eleLevelSet = new HashSet<>();
	private Date startTime;
	private Date endTime;
	private Boolean isSetValidTime;
	private Boolean disabled;

	public ElePerson() {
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

	public Set<EleLevel> getEleLevelSet() {
		return eleLevelSet;
	}

	public void setEleLevelSet(Set<EleLevel> eleLevelSet) {
		this.eleLevelSet = eleLevelSet;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Boolean getIsSetValidTime() {
		return isSetValidTime;
	}

	public void setIsSetValidTime(Boolean isSetValidTime) {
		this.isSetValidTime = isSetValidTime;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

}
