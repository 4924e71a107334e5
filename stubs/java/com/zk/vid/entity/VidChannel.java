// Stand-in for the platform entity com.zk.vid.entity.VidChannel: video channel of the video module.
package com.zk.vid.entity;

public class VidChannel {
	private Integer id;
	private String name;

	public VidChannel() {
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
