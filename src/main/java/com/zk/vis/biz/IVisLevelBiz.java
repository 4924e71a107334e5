package com.zk.vis.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.vis.entity.VisLevel;

import java.util.List;
import java.util.Map;

/**
 * Access levels and elevator levels are handled together. getLevelVisitorCount returns the count
 * as a String and takes status as an Object. The two getVisPersonId methods take boxed ids, so
 * null can be passed in.
 */
public interface IVisLevelBiz extends IBaseBiz<VisLevel> {

	/**
	 * 更新门禁等级和电梯等级
	 * @param delLevelList
	 * @param addLevelList
	 * @param addLevelNameList
	 */
	public void updateLevel(List<String> delLevelList,List<String> addLevelList,List<String> addLevelNameList);

	/**
	 * 获取门禁等级和电梯等级
	 * 
	 * @param levelName
	 * @return
	 * @throws Exception
	 */
	public Map<String, List<List<String>>> getLevel(String levelName) throws Exception;

	/**
	 * 获取所有导入的门禁等级和电梯等级
	 * 
	 * @return
	 */
	public List<Map<String, Object>> getVisLevel();
	
	/**
	 * 同步获取的门禁等级和电梯等级
	 * @return
	 * @throws Exception 
	 */
	public List<VisLevel> synchronousLevel() throws Exception;
	
	/**
	 * 根据ID获取门禁等级或电梯等级
	 * @param level
	 * @return
	 * @throws Exception 
	 */
	public Object getAccOrEleLevel(VisLevel level) throws Exception;
	
	/**
	 * 根据权限获取人数
	 * @param levelModule
	 * @param status
	 * @param moduleId
	 * @param personType
	 * @return
	 */
	public String getLevelVisitorCount(String levelModule,short status,Object moduleId,short personType);
	
	/**
	 * 根据电梯级别获得所有的访客
	 * @param levelId
	 * @param personType
	 * @return
	 */
	public List<Integer> getVisPersonIdByEleLevelId(Integer levelId,Short personType);
	
	/**
	 * 根据门禁级别获得所有的访客
	 * @param levelId
	 * @param personType
	 * @return
	 */
	public List<Integer> getVisPersonIdByAccLevelId(Integer levelId,Short personType);
}
