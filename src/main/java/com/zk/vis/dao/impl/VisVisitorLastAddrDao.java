package com.zk.vis.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.vis.dao.IVisVisitorLastAddrDao;
import com.zk.vis.entity.VisVisitorLastAddr;

import org.springframework.stereotype.Repository;

/**
 * 访客统计
 */
@Repository
public class VisVisitorLastAddrDao extends BaseDao<VisVisitorLastAddr> implements IVisVisitorLastAddrDao {

}
