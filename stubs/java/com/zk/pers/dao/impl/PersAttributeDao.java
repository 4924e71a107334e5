// Stand-in for the platform's pers data access of PersAttribute.
package com.zk.pers.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.pers.dao.IPersAttributeDao;
import com.zk.pers.entity.PersAttribute;

import org.springframework.stereotype.Repository;

@Repository
public class PersAttributeDao extends BaseDao<PersAttribute> implements IPersAttributeDao {
}
