/*
 * Data access for visitors; VisVisitorBiz calls initPinSerialNumber to seed the pin serial at
 * startup and forwards its get and getVisitorGender queries here.
 */
package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisVisitor;

import java.util.List;

public interface IVisVisitorDao extends IBaseDao<VisVisitor> {
    String initPinSerialNumber();

    /**
     * ids may be null, which VisVisitorBiz passes for its two-argument get.
     */
    List<VisVisitor> get(String mask, String pos, List<Integer> ids);

    VisVisitor getVisitorGender(Short certType, String certNumber) throws Exception;
}
