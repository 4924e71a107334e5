/*
 * Holds one place record: code, name, IP, machine type and version, capture settings, an IPC id
 * and name, an auth id, its BaseArea, a disabled flag, operators and times, plus the sets of
 * VisLevel and VisPrintParam objects linked to it. Only id, code, name and disabled carry @Expose,
 * so a Gson instance built with excludeFieldsWithoutExposeAnnotation writes and reads just those
 * four fields.
 */
package com.zk.vis.entity;

import com.google.common.collect.Sets;
import com.google.gson.annotations.Expose;
import com.zk.base.entity.BaseArea;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * 功能:访客机器信息实体
 */
public class VisPlace implements Serializable{

	/**
	 * Java serialization compares this value on load, so changing it stops earlier serialized
	 * forms from loading.
	 */
	private static final long serialVersionUID = -9088216599698468232L;

	@Expose
	private Integer id;
	
	@Expose
	private String code;

	@Expose
	private String name;
	
	private String placeIp;
	
	private String createOperator;
	
	private String changeOperator;
	
	private Short visMachineType;
	
	private String photoCaptureType;
	
	private String IPCId;
	
	private String IPCName;
	
	private Integer authId;
	
	private String visMachineVersion;
	
	private Short showDetect;
	
    private BaseArea baseArea;
	
	/**
	 * A Boolean rather than a boolean, so it has a third state, null, which a new object from
	 * either constructor keeps until set.
	 */
	@Expose
    private Boolean disabled;
	
	/**
	 * Both sets start empty and mutable; the setters swap in the given reference, null included,
	 * and the matching set of places held by each VisLevel is not updated from here.
	 */
	private Set<VisLevel> visLevelSet = Sets.newHashSet();
	
	private Set<VisPrintParam> visPrintParamSet = Sets.newHashSet();
	
	private Date createTime;
	
	private Date changeTime;
	
	public VisPlace() {
		
	}
	
	/**
	 * Takes IPCName last although IPCId and authId come before it; id, changeOperator,
	 * visMachineVersion, showDetect, baseArea, disabled and both times are left null.
	 */
	public VisPlace(String code, String name, String placeIp, String createOperator, 
			Short visMachineType, String photoCaptureType, String IPCId, Integer authId, String IPCName) {
		this.code = code;
		this.name = name;
		this.placeIp = placeIp;
		this.createOperator = createOperator;
		this.visMachineType = visMachineType;
		this.photoCaptureType = photoCaptureType;
		this.IPCId = IPCId;
		this.IPCName = IPCName;
		this.authId = authId;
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlaceIp() {
		return placeIp;
	}

	public void setPlaceIp(String placeIp) {
		this.placeIp = placeIp;
	}
	
	public String getIPCName() {
		return IPCName;
	}

	/**
	 * Assigns without this because the parameter is spelled iPCName and differs from the field
	 * only in case.
	 */
	public void setIPCName(String iPCName) {
		IPCName = iPCName;
	}
	

	public String getCreateOperator() {
		return createOperator;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}

	public Short getVisMachineType() {
		return visMachineType;
	}

	public void setVisMachineType(Short visMachineType) {
		this.visMachineType = visMachineType;
	}

	public String getPhotoCaptureType() {
		return photoCaptureType;
	}

	public void setPhotoCaptureType(String photoCaptureType) {
		this.photoCaptureType = photoCaptureType;
	}

	public String getIPCId() {
		return IPCId;
	}

	public void setIPCId(String iPCId) {
		IPCId = iPCId;
	}
	
	public Integer getAuthId() {
		return authId;
	}

	public void setAuthId(Integer authId) {
		this.authId = authId;
	}

	public Set<VisLevel> getVisLevelSet() {
		return visLevelSet;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getVisMachineVersion() {
		return visMachineVersion;
	}

	public Short getShowDetect() {
		return showDetect;
	}

	public void setShowDetect(Short showDetect) {
		this.showDetect = showDetect;
	}

	public void setVisMachineVersion(String visMachineVersion) {
		this.visMachineVersion = visMachineVersion;
	}

	public void setVisLevelSet(Set<VisLevel> visLevelSet) {
		this.visLevelSet = visLevelSet;
	}

	public Date getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Date changeTime) {
		this.changeTime = changeTime;
	}

	public Set<VisPrintParam> getVisPrintParamSet() {
		return visPrintParamSet;
	}

	public void setVisPrintParamSet(Set<VisPrintParam> visPrintParamSet) {
		this.visPrintParamSet = visPrintParamSet;
	}

	public BaseArea getBaseArea() {
		return baseArea;
	}

	public void setBaseArea(BaseArea baseArea) {
		this.baseArea = baseArea;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}
	
	
}
