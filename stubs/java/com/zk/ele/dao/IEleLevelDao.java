// Stand-in for the platform's ele data access of EleLevel.
package com.zk.ele.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.ele.entity.EleLevel;

public interface IEleLevelDao extends IBaseDao<EleLevel> {
}
