// Stand-in for the platform's pers data access of PersBioTemplate.
package com.zk.pers.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersBioTemplate;

public interface IPersBioTemplateDao extends IBaseDao<PersBioTemplate> {
}
