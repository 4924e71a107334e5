// Stand-in for the platform's acc data access of AccLevel.
package com.zk.acc.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.acc.dao.IAccLevelDao;
import com.zk.acc.entity.AccLevel;

import org.springframework.stereotype.Repository;

@Repository
public class AccLevelDao extends BaseDao<AccLevel> implements IAccLevelDao {
}
