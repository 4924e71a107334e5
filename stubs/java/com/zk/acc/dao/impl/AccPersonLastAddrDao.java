// Stand-in for the platform's acc data access of AccPersonLastAddr.
package com.zk.acc.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.acc.dao.IAccPersonLastAddrDao;
import com.zk.acc.entity.AccPersonLastAddr;

import org.springframework.stereotype.Repository;

@Repository
public class AccPersonLastAddrDao extends BaseDao<AccPersonLastAddr> implements IAccPersonLastAddrDao {
}
