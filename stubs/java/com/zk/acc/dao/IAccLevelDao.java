// Stand-in for the platform's acc data access of AccLevel.
package com.zk.acc.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.acc.entity.AccLevel;

public interface IAccLevelDao extends IBaseDao<AccLevel> {
}
