package com.zk.vis.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.vis.entity.VisAutoExit;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

/**
 * saveAutoExitPoint is overloaded: one form saves a single reader's point by IP, the other saves a
 * list of VisAutoExit entries.
 */
public interface IVisAutoExitBiz extends IBaseBiz<VisAutoExit> {

	public void saveAutoExitPoint(String readerIp, String point)
			throws Exception;

	/**
	 * 获取读卡器信息
	 * 
	 * @param readerIp
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONArray getReaderInfo(String readerIp) throws JSONException,
			Exception;

	// 设置是否启用自动离场
	public void setEnableAutoExit(boolean enable);
	
	/**
	 * placeId is a primitive int, so callers cannot pass null.
	 */
	public void sendAutoExit(int placeId);

	public void autoExit() throws Exception;

	// 保存读卡器对应位置
	public void saveAutoExitPoint(List<VisAutoExit> autoExits) throws Exception;
	
	// 同步读卡器信息
	public List<VisAutoExit> synchronousReaders() throws Exception;
	
	public void savePoint(VisAutoExit point,String pointName);
}
