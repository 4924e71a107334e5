// Stand-in for the platform entity com.zk.acc.entity.AccZoneEmp: person inside an access-control zone.
package com.zk.acc.entity;

import java.util.Date;

public class AccZoneEmp {
	private Integer id;
	private String pin;
	private Date lastAccessTime;
	private String personType;

	public AccZoneEmp() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public Date getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(Date lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	public String getPersonType() {
		return personType;
	}

	public void setPersonType(String personType) {
		this.personType = personType;
	}

}
