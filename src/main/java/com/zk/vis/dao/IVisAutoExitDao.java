/*
 * Data access for auto-exit entities, with one extra query that returns raw row arrays rather than
 * entities.
 */
package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisAutoExit;

import java.util.List;

public interface IVisAutoExitDao extends IBaseDao<VisAutoExit> {
    /**
     * 获取指定部门的人员在指定时间之后在自动离场点的刷卡记录
     */
    List<Object[]> getAutoExitPinList(String deptName, String beginTime) throws Exception;
}
