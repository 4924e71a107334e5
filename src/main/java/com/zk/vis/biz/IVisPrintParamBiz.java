/*
 * Lookup of imported print template parameters by place IP and parameter name, on top of the
 * generic base biz.
 */
package com.zk.vis.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.vis.entity.VisPrintParam;

import java.util.List;

public interface IVisPrintParamBiz extends IBaseBiz<VisPrintParam> {

	/**
	 * 获取导入的模版打印参数
	 * 
	 * @param placeIp
	 * @param paramName
	 * @return
	 */
	public List<VisPrintParam> getPrintParam(String placeIp, String paramName);
}
