// Stand-in for the platform entity com.zk.acc.entity.AccReader: reader of an access-control door.
package com.zk.acc.entity;

public class AccReader {
	private Integer id;
	private String readerName;
	private String devSn;
	private Integer doorId;

	public AccReader() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getReaderName() {
		return readerName;
	}

	public void setReaderName(String readerName) {
		this.readerName = readerName;
	}

	public String getDevSn() {
		return devSn;
	}

	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}

	public Integer getDoorId() {
		return doorId;
	}

	public void setDoorId(Integer doorId) {
		this.doorId = doorId;
	}

}
