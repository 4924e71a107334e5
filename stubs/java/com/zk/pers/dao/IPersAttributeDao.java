// Stand-in for the platform's pers data access of PersAttribute.
package com.zk.pers.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersAttribute;

public interface IPersAttributeDao extends IBaseDao<PersAttribute> {
}
