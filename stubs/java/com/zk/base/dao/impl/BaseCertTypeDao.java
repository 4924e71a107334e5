// Stand-in for the platform's base data access of BaseCertType.
package com.zk.base.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.base.dao.IBaseCertTypeDao;
import com.zk.base.entity.BaseCertType;

import org.springframework.stereotype.Repository;

@Repository
public class BaseCertTypeDao extends BaseDao<BaseCertType> implements IBaseCertTypeDao {
}
