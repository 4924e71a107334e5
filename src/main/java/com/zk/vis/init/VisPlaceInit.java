/*
 * Startup step that creates a default place for the local server when none exists with id 1.
 * Unlike the other init steps it saves directly through visPlaceBiz.createUser, and both return
 * paths give back the same empty list, so the caller receives nothing to insert.
 */
package com.zk.vis.init;

import com.zk.base.biz.IBaseAreaBiz;
import com.zk.base.biz.impl.BaseAreaBiz;
import com.zk.base.entity.BaseArea;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Validator;
import com.zk.vis.biz.impl.VisPlaceBiz;
import com.zk.vis.entity.VisPlace;
import com.zk.vis.util.VisConstUtil;

import java.util.ArrayList;
import java.util.List;

public class VisPlaceInit implements InitDBDataRunnable {

	private VisPlaceBiz visPlaceBiz;
	private IBaseAreaBiz baseAreaBiz;

	public List<VisPlace> getInitDBData() {
		// Beans are resolved inside this call, not at construction, so building the object does
		// not depend on the application context.
		visPlaceBiz=(VisPlaceBiz)ApplicationContextUtil.getBean(VisPlaceBiz.class);
		baseAreaBiz=(IBaseAreaBiz) ApplicationContextUtil.getBean(BaseAreaBiz.class);
		
		List<VisPlace> visPlaces = new ArrayList<VisPlace>();
		
		// Existence is judged only by id 1; a place stored under another id does not stop this
		// default from being created.
		VisPlace visPlace=visPlaceBiz.get(1);
		if(Validator.isNotNull(visPlace))
			return visPlaces;
		
		visPlace = new VisPlace();
		visPlace.setCode("127.0.0.1");
		
		BaseArea baseArea = baseAreaBiz.findUniqueByProperty("code", "1");
		
		visPlace.setBaseArea(baseArea);
		visPlace.setName("server");
		visPlace.setPlaceIp("127.0.0.1");
		visPlace.setCreateOperator("initPlace");
		visPlace.setPhotoCaptureType("USB");
		visPlace.setDisabled(false);
		visPlace.setVisMachineType(VisConstUtil.VIS_MACHINE_PC);
		visPlace.setShowDetect(VisConstUtil.VIS_DETECT_SHOW);
		// Exceptions from createUser are caught and ignored; startup continues, and a later run
		// tries again because the id-1 check will still find nothing.
		try {
			visPlaceBiz.createUser(visPlace);
		} catch (Exception e) {
		}
		return visPlaces;
	}

	/**
	 * Shares order value 7040 with VisReasonInit.
	 */
	public int getInitOrder() {
		return 7040;
	}



}
