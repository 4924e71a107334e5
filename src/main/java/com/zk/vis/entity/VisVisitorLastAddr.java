/*
 * Serializable report row for a visitor's most recent event: who, where, by which reader and
 * verify mode, with the entry time and two display strings. It is filled either through the
 * positional constructor or through setters, and is not persisted.
 */
package com.zk.vis.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 功能:访客最后位置报表行(不入库)
 */
public class VisVisitorLastAddr implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date eventTime;

	private String pin;

	private String name;

	private String lastName;

	private String areaName;

	private String cardNo;

	private String devAlias;

	private String verifyModeName;

	private String eventName;

	private String eventPointName;

	private String readerName;

	private String description;

	private Date enterTime;

	/**
	 * stayTime is a preformatted string; nothing here computes it from eventTime and enterTime.
	 */
	private String stayTime;

	/**
	 * readerState is not a constructor parameter either and stays null until set.
	 */
	private String readerState;

	/**
	 * Leaves every field null for setter-based filling.
	 */
	public VisVisitorLastAddr() {
	}

	/**
	 * Thirteen positional arguments, with eventTime first and enterTime last, both Date and most
	 * in between String, so a swapped pair still compiles. stayTime and readerState are left null
	 * and must be set afterwards.
	 */
	public VisVisitorLastAddr(Date eventTime, String pin, String name, String lastName, String areaName,
			String cardNo, String devAlias, String verifyModeName, String eventName, String eventPointName,
			String readerName, String description, Date enterTime) {
		this.eventTime = eventTime;
		this.pin = pin;
		this.name = name;
		this.lastName = lastName;
		this.areaName = areaName;
		this.cardNo = cardNo;
		this.devAlias = devAlias;
		this.verifyModeName = verifyModeName;
		this.eventName = eventName;
		this.eventPointName = eventPointName;
		this.readerName = readerName;
		this.description = description;
		this.enterTime = enterTime;
	}

	public Date getEventTime() {
		return eventTime;
	}

	public void setEventTime(Date eventTime) {
		this.eventTime = eventTime;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getDevAlias() {
		return devAlias;
	}

	public void setDevAlias(String devAlias) {
		this.devAlias = devAlias;
	}

	public String getVerifyModeName() {
		return verifyModeName;
	}

	public void setVerifyModeName(String verifyModeName) {
		this.verifyModeName = verifyModeName;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventPointName() {
		return eventPointName;
	}

	public void setEventPointName(String eventPointName) {
		this.eventPointName = eventPointName;
	}

	public String getReaderName() {
		return readerName;
	}

	public void setReaderName(String readerName) {
		this.readerName = readerName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getEnterTime() {
		return enterTime;
	}

	public void setEnterTime(Date enterTime) {
		this.enterTime = enterTime;
	}

	public String getStayTime() {
		return stayTime;
	}

	public void setStayTime(String stayTime) {
		this.stayTime = stayTime;
	}

	public String getReaderState() {
		return readerState;
	}

	public void setReaderState(String readerState) {
		this.readerState = readerState;
	}
}
