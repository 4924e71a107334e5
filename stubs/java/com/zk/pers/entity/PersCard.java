// Stand-in for the platform entity com.zk.pers.entity.PersCard: card (卡) of a person; cardState 1 = valid.
package com.zk.pers.entity;

public class PersCard {
	private Integer id;
	private String cardNo;
	private Short cardState;
	private PersPerson person;

	public PersCard() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public Short getCardState() {
		return cardState;
	}

	public void setCardState(Short cardState) {
		this.cardState = cardState;
	}

	public PersPerson getPerson() {
		return person;
	}

	public void setPerson(PersPerson person) {
		this.person = person;
	}

}
