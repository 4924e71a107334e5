package com.zk.vis.biz;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.innerinvoke.bean.AuthUserBean;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.vis.entity.VisPlace;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * 新建来访登记保存访客地点
 * 
 */
public interface IVisPlaceBiz extends IBaseBiz<VisPlace> {

	/**
	 * 根据条件获取启用的VisPlace对象
	 * 
	 * @return
	 */
	public List<VisPlace> getEnablePlace(AuthUser authUser);

	/**
	 * 获取启用地点的个数
	 * 
	 * @return
	 */
	public int getEnablePlaceCount();

	/**
	 * 判断添加参观设备是否重复
	 * 
	 * @param placeIp
	 * @return
	 */
	public boolean isIPaddressDupicate(String placeIp) throws Exception;

	/**
	 * 为来访地点创建用户
	 * 
	 * @param visPlace
	 */
	public void createUser(VisPlace visPlace) throws Exception;
	
	/**
	 * 获取来访登记默认的参数信息
	 * 	type 查询的类型  “visitPersonId” “visitReasonId” “visitEmployeeId” “visitMailboxId”
	 * 
	 * @return
	 */
	public JSONObject getVisDefaultData(String type) throws Exception;
	
	/**
	 * 删除地点和设备信息
	 * @param ids
	 */
	public void deletePlaceAndAuth(Integer[] ids);
	
	/**
	 * 删除地点和设备信息(此方法过滤掉没有查看权限的来访地点)
	 * @param ids
	 * @param authUser
	 */
	public void deletePlaceAndAuth(Integer[] ids,AuthUserBean authUser);
}
