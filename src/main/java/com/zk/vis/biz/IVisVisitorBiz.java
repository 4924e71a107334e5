package com.zk.vis.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.vis.entity.VisVisitor;

import java.util.List;

/**
 * 访客基础信息业务
 * 
 */
public interface IVisVisitorBiz extends IBaseBiz<VisVisitor> {

	/**
	 * 删除访客
	 * 
	 * @param id
	 */
	void delVisitor(int id) throws Exception;

	/**
	 * 禁用访客
	 * 
	 * @param id
	 * @throws Exception
	 */
	void disable(int id) throws Exception;

	/**
	 * 启用访客
	 * 
	 * @param id
	 * @throws Exception
	 */
	void enable(int id) throws Exception;

	/**
	 * 根据名称查询访客
	 */
	public List<VisVisitor> get(String mask, String pos);

	/**
	 * 获取当天的访客信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<VisVisitor> getTodayVisitor() throws Exception;

	/**
	 * 校验是否存在同一访客信息
	 * 
	 * @param mask
	 * @param pos
	 * @param ids
	 * @return
	 */
	public List<VisVisitor> get(String mask, String pos, List<Integer> ids);

	/**
	 * 根据证件类型证件号码获取性别id
	 * 
	 * @param certType
	 * @param certNo
	 */
	public VisVisitor getVisitorGender(Short certType, String certNo)
			throws Exception;

}
