package com.zk.vis.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.vis.entity.VisReason;

/**
 * 来访原因业务
 * 
 */
public interface IVisReasonBiz extends IBaseBiz<VisReason> {

	/**
	 * 保存访问原因，不存在自动添加，存在自动忽略
	 * 
	 * @param reason
	 */
	public void saveNewReason(String reason);

	/**
	 * 获取访问原因的个数
	 */
	public long getReasonCount();

}
