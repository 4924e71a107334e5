/*
 * Returns the print parameters of the place registered at the caller's IP as a name-to-value map
 * under params, treating ::1 as 127.0.0.1. It answers ok even when no place matches, and then
 * params is left out.
 */
package com.zk.vis.web;

import com.zk.common.util.EnvironmentUtil;
import com.zk.common.web.CrudAction;
import com.zk.vis.biz.IVisPlaceBiz;
import com.zk.vis.biz.IVisPrintParamBiz;
import com.zk.vis.entity.VisPlace;
import com.zk.vis.entity.VisPrintParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class VisPrintParamAction extends CrudAction<VisPrintParam, IVisPrintParamBiz>{
	@Autowired private IVisPlaceBiz  visPlaceBiz;
	
	/**
	 * 获取ID打印参数
	 */	
	public void getPrintParams() throws Exception{
		JSONObject jsonObject = new JSONObject();
		String placeIp = EnvironmentUtil.getClientIp(request);
		if("0:0:0:0:0:0:0:1".equals(placeIp)){
			placeIp = "127.0.0.1";
		}
		List<VisPlace> visPlaceList = visPlaceBiz.findBy("placeIp", placeIp);
		VisPlace visPlace = new VisPlace();
		if( visPlaceList.size() > 0 ){
			// The first match of a repeated findBy by IP is used.
			visPlace = visPlaceBiz.findBy("placeIp", placeIp).get(0);
			Set<VisPrintParam> visPrintParams = visPlace.getVisPrintParamSet();
			Map<String, String> paramMap = new HashMap<String, String>();
			// Names become map keys, so when two parameters share a name, the one iterated last
			// wins and the set's order decides which.
			for (VisPrintParam param : visPrintParams) {
				paramMap.put(param.getParamName(), param.getParamValue());
			}
			jsonObject.put("params", paramMap);
		}
		retStr = "ok";
		writerRetData(retStr, msgStr, jsonObject);
	}
	
}
