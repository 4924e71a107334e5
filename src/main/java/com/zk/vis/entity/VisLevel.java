/*
 * Holds one level record: its id, module id and module text, name, the operators and times of
 * creation and change, and the set of VisPlace objects tied to it.
 */
package com.zk.vis.entity;

import com.google.common.collect.Sets;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * 功能: 模块级别实体对象
 */
public class VisLevel implements Serializable {

    private static final long serialVersionUID = 1L;

	private Integer id;

	private Integer moduleId;

	private String levelModule;

	private String levelName;

	private String createOperator;

	private String changeOperator;

	/**
	 * Starts as an empty mutable set so places can be added at once; neither this class nor
	 * VisPlace overrides equals or hashCode, so membership is by object identity.
	 */
	private Set<VisPlace> visPlaceSet = Sets.newHashSet();

	private Date changeTime;

	private Date createTime;
	
	public VisLevel(){ }
	
	/**
	 * Sets only the module id and module text; id, name, operators and times stay null until set.
	 */
	public VisLevel(Integer moduleId, String levelModule){
		this.moduleId = moduleId;
		this.levelModule = levelModule;
	}

	public String getChangeOperator() {
		return changeOperator;
	}

	public void setChangeOperator(String changeOperator) {
		this.changeOperator = changeOperator;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getModuleId() {
		return moduleId;
	}

	public void setModuleId(Integer moduleId) {
		this.moduleId = moduleId;
	}

	public String getLevelModule() {
		return levelModule;
	}

	public void setLevelModule(String levelModule) {
		this.levelModule = levelModule;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getCreateOperator() {
		return createOperator;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}

	public Set<VisPlace> getVisPlaceSet() {
		return visPlaceSet;
	}

	/**
	 * Swaps in the given reference itself, so passing null makes getVisPlaceSet return null.
	 */
	public void setVisPlaceSet(Set<VisPlace> visPlaceSet) {
		this.visPlaceSet = visPlaceSet;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Date changeTime) {
		this.changeTime = changeTime;
	}

}
