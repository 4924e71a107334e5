/*
 * Business contract for automatic visitor exit on top of the generic base biz for VisAutoExit
 * records: card readers are mapped to exit points, reader data is read and synchronized, and the
 * auto-exit time is pushed to access control devices.
 */
package com.zk.vis.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.vis.entity.VisAutoExit;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

public interface IVisAutoExitBiz extends IBaseBiz<VisAutoExit> {

	/**
	 * Saves one point keyed by device serial number and reader name; the list overload saves
	 * several at once.
	 */
	public void saveAutoExitPoint(String devSn, String readerName)
			throws Exception;

	/**
	 * 获取读卡器信息
	 * 
	 * @param readerName
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONArray getReaderInfo(String readerName) throws JSONException,
			Exception;

	// 设置是否启用自动离场
	public void setEnableAutoExit(boolean enable);
	
	// 向门禁下发自动离场时间
	public void sendAutoExit(int autoExitTime);

	public void autoExit() throws Exception;

	// 保存读卡器对应位置
	public void saveAutoExitPoint(List<VisAutoExit> autoExits) throws Exception;
	
	// 同步读卡器信息
	public List<VisAutoExit> synchronousReaders() throws Exception;
	
	public void savePoint(VisAutoExit visAutoExit,String readerName);
}
