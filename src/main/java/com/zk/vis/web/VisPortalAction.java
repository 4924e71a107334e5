/*
 * Serves four chart data endpoints. Each builds a fresh VisChartResolver, puts one of its results
 * under the key data in a JSON object, and prints that object. Every resolver call passes null.
 * Any exception, from the resolver or from building the JSON, is rethrown wrapped in a
 * RuntimeException.
 */
package com.zk.vis.web;

import com.zk.common.web.BaseAction;
import com.zk.vis.echarts.VisChartResolver;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class VisPortalAction extends BaseAction{
	/**
	 * 获取过客信息
	 */	
	public void getVisFlowCount() {
		try{
			JSONObject retJson = new JSONObject();
			retJson.put("data",new VisChartResolver().getVisFlowCount(null));
			printWriter(retJson);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public void getTrafficChart() {
		try{
			JSONObject retJson = new JSONObject();
			retJson.put("data",new VisChartResolver().getTrafficChart(null));
			printWriter(retJson);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 获取TOP10数据
	 */	
	public void getVisTopTen() {
		try{
			
			JSONObject retJson = new JSONObject();
			retJson.put("data",new VisChartResolver().getVisTopTen(null));
			printWriter(retJson);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public void getRegisterFlowCount() {
		try{
			JSONObject retJson = new JSONObject();
			retJson.put("data",new VisChartResolver().getRegisterFlowCount(null));
			printWriter(retJson);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
}
