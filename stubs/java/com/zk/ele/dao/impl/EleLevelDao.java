// Stand-in for the platform's ele data access of EleLevel.
package com.zk.ele.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.ele.dao.IEleLevelDao;
import com.zk.ele.entity.EleLevel;

import org.springframework.stereotype.Repository;

@Repository
public class EleLevelDao extends BaseDao<EleLevel> implements IEleLevelDao {
}
