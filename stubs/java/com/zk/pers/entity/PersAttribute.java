// Stand-in for the platform entity com.zk.pers.entity.PersAttribute: custom person attribute; filedIndex N names the column attrValueN of PersAttributeExt.
package com.zk.pers.entity;

public class PersAttribute {
	private Integer id;
	private String attrName;
	private Integer filedIndex;

	public PersAttribute() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public Integer getFiledIndex() {
		return filedIndex;
	}

	public void setFiledIndex(Integer filedIndex) {
		this.filedIndex = filedIndex;
	}

}
