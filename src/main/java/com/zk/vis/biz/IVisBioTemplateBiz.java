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
	 * @param fingerId
	 * @param template10
	 * @param newVisitor
	 */
	public void merge(String fingerId, String template10, VisVisitor newVisitor);

}
