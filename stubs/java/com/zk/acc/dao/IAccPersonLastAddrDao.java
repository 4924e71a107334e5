// Stand-in for the platform's acc data access of AccPersonLastAddr.
package com.zk.acc.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.acc.entity.AccPersonLastAddr;

public interface IAccPersonLastAddrDao extends IBaseDao<AccPersonLastAddr> {
}
