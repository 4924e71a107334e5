/*
 * Data access for visitor last-address records, with only the generic base DAO operations.
 */
package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisVisitorLastAddr;

public interface IVisVisitorLastAddrDao extends IBaseDao<VisVisitorLastAddr> {

}
