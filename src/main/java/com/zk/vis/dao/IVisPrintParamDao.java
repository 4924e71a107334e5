package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisPrintParam;

import java.util.List;

public interface IVisPrintParamDao extends IBaseDao<VisPrintParam> {
    /**
     * Filters by type and name, and may return several rows.
     */
    List<VisPrintParam> getPrintParam(String paramType, String paramName);
}
