/*
 * Service for place print parameters; beyond the generic BaseBiz operations it only passes a place
 * IP and a parameter name through to the DAO query in getPrintParam.
 */
package com.zk.vis.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.vis.biz.IVisPrintParamBiz;
import com.zk.vis.dao.IVisPrintParamDao;
import com.zk.vis.entity.VisPrintParam;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 打印参数业务
 */
@Service
public class VisPrintParamBiz extends BaseBiz<VisPrintParam, IVisPrintParamDao> implements IVisPrintParamBiz {

	@Override
	public List<VisPrintParam> getPrintParam(String placeIp, String paramName) {
		return dao.getPrintParam(placeIp, paramName);
	}
}
