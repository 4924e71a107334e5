package com.zk.vis.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersPerson;

import java.util.List;

/**
 * 来访者---选择员工
 * 
 */
public interface IVisHostSelectBiz extends IBaseBiz<PersPerson> {

	
	/**
	 * 获取所有员工信息
	 * @param mask
	 * @param pos
	 * @return
	 * @throws Exception 
	 */
	public List<PersPerson> getEmployee(String mask,String pos) throws Exception;
	
	/**
	 * 查询部分员工信息
	 * @param ids
	 * @return
	 */
	public List<PersPerson> get(List<Integer> ids);
}
