/*
 * Data access for print parameters, adding one query filtered by place IP and parameter name.
 */
package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisPrintParam;

import java.util.List;

public interface IVisPrintParamDao extends IBaseDao<VisPrintParam> {
    /**
     * 根据地点IP和参数名获取打印参数
     */
    List<VisPrintParam> getPrintParam(String placeIp, String paramName);
}
