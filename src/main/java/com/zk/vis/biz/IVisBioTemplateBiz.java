package com.zk.vis.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.vis.entity.VisBioTemplate;
import com.zk.vis.entity.VisVisitor;

/**
 * Only merge is added here; everything else comes from IBaseBiz.
 */
public interface IVisBioTemplateBiz extends IBaseBiz<VisBioTemplate> {

	/**
	 * merge 访客生物信息
	 * 
	 * @param visid
	 * @param biodata
	 * @param visitor
	 */
	public void merge(String visid, String biodata, VisVisitor visitor);

}
