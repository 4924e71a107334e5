// Stand-in for what the access-control and elevator modules keep of a person (AccPerson, ElePerson): the
// person, its levels and validity; each subclass names its level set as its module does.
package com.zk.pers.entity;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public abstract class PersLevelPerson<L> {
	private Integer id;
	private PersPerson person;
	private Set<L> levelSet = new HashSet<>();
	private Date startTime;
	private Date endTime;
	private Boolean isSetValidTime;
	private Boolean disabled;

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

	public Set<L> getLevelSet() {
		return levelSet;
	}

	public void setLevelSet(Set<L> levelSet) {
		this.levelSet = levelSet;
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
