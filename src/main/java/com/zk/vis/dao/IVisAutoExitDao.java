package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisAutoExit;

import java.util.List;

public interface IVisAutoExitDao extends IBaseDao<VisAutoExit> {
    /**
     * Rows come back as raw object arrays, and the cert type is a string.
     */
    List<Object[]> getAutoExitPinList(String visitorCertNo, String visitorCertType) throws Exception;
}
