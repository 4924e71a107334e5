/*
 * Manages visit places together with one login user per place, named after the place's IP.
 * createUser creates or updates that user first and stores its id in authId, then saves the place.
 * deletePlaceAndAuth removes a place's print parameters and its user before the place itself.
 * getVisDefaultData looks a place up by the given key and returns the fields a registration page
 * starts from.
 */
package com.zk.vis.biz.impl;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.innerinvoke.bean.AuthUserBean;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.vis.biz.IVisPlaceBiz;
import com.zk.vis.biz.IVisPrintParamBiz;
import com.zk.vis.dao.IVisPlaceDao;
import com.zk.vis.entity.VisPlace;
import com.zk.vis.util.VisConstUtil;

import java.util.Date;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 来访地点业务
 */
@Service
public class VisPlaceBiz extends BaseBiz<VisPlace, IVisPlaceDao> implements IVisPlaceBiz {

	@Autowired
	private IAuthUserBiz authUserBiz;

	@Autowired
	private IVisPrintParamBiz visPrintParamBiz;

	@Override
	public List<VisPlace> getEnablePlace(AuthUser authUser) {
		// A null user gets every enabled place from the unfiltered DAO query; otherwise the query
		// is narrowed by the user's id.
		return authUser == null ? dao.getEnablePlace() : dao.getEnablePlace(authUser.getId());
	}

	@Override
	public int getEnablePlaceCount() {
		return dao.getEnablePlaceCount();
	}

	@Override
	public boolean isIPaddressDupicate(String placeIp) throws Exception {
		return dao.findBy(placeIp).size() > 0;
	}

	/**
	 * 保存地点, 并以地点IP为用户名创建(或更新)其登录用户
	 */
	@Override
	public void createUser(VisPlace visPlace) throws Exception {
		AuthUser authUser = null;
		// An update takes authId, creator, creation time, disabled and showDetect from the stored
		// row instead of the incoming object, and records the current user and time as the change.
		if (visPlace.getId() != null) {
			VisPlace oldPlace = get(visPlace.getId());
			visPlace.setAuthId(oldPlace.getAuthId());
			visPlace.setCreateOperator(oldPlace.getCreateOperator());
			visPlace.setCreateTime(oldPlace.getCreateTime());
			visPlace.setDisabled(oldPlace.getDisabled());
			visPlace.setShowDetect(oldPlace.getShowDetect());
			visPlace.setChangeOperator(AuthPermUtil.getUsername());
			visPlace.setChangeTime(new Date());
			if (visPlace.getAuthId() != null) {
				authUser = authUserBiz.get(visPlace.getAuthId());
			}
		} else {
			visPlace.setCreateTime(new Date());
			if (visPlace.getCreateOperator() == null) {
				visPlace.setCreateOperator(AuthPermUtil.getUsername());
			}
		}
		// Reached for a new place, for a stored place without authId, or when that user was not
		// found; only a new user gets the fixed auto-login password, while an existing one keeps
		// its own.
		if (authUser == null) {
			authUser = new AuthUser();
			authUser.setPassword(VisConstUtil.VIS_AUTOLOGIN_PASSWORD);
		}
		// Username and name follow placeIp on every save, so changing a place's IP renames its
		// existing login user rather than adding a second one.
		authUser.setUsername(visPlace.getPlaceIp());
		authUser.setName(visPlace.getPlaceIp());
		// The user is merged before the place so that the id returned here can be written into
		// authId.
		authUser = authUserBiz.merge(authUser);
		visPlace.setAuthId(authUser.getId());
		if (visPlace.getShowDetect() == null) {
			visPlace.setShowDetect(VisConstUtil.VIS_DETECT_SHOW);
		}
		if (visPlace.getDisabled() == null) {
			visPlace.setDisabled(false);
		}
		merge(visPlace);
	}

	/**
	 * 按客户端IP获取来访登记的默认参数; 未注册的IP只带空的placeId和placeName
	 */
	@Override
	public JSONObject getVisDefaultData(String type) throws Exception {
		JSONObject jsonObject = new JSONObject();
		VisPlace visPlace = dao.findUniqueBy(type);
		if (visPlace == null) {
			jsonObject.put("placeId", "");
			jsonObject.put("placeName", "");
			return jsonObject;
		}
		jsonObject.put("placeId", visPlace.getId());
		jsonObject.put("placeName", visPlace.getName());
		jsonObject.put("showDetect", visPlace.getShowDetect());
		jsonObject.put("machineType", visPlace.getVisMachineType());
		jsonObject.put("photoCaptureType", visPlace.getPhotoCaptureType());
		return jsonObject;
	}

	@Override
	public void deletePlaceAndAuth(Integer[] ids) {
		// For each place, print parameters go first, then the linked user if it still exists, then
		// the place; a place whose authId is null or points at a missing user is still deleted.
		for (VisPlace visPlace : dao.findIn(ids)) {
			visPrintParamBiz.delete(visPlace.getVisPrintParamSet());
			if (visPlace.getAuthId() != null) {
				AuthUser authUser = authUserBiz.get(visPlace.getAuthId());
				if (authUser != null) {
					authUserBiz.delete(authUser);
				}
			}
			delete(visPlace);
		}
	}

	@Override
	public void deletePlaceAndAuth(Integer[] ids, AuthUserBean authUser) {
		deletePlaceAndAuth(ids);
	}
}
