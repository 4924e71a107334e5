// Stand-in for the platform's base data access of BaseCertType.
package com.zk.base.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.base.entity.BaseCertType;

public interface IBaseCertTypeDao extends IBaseDao<BaseCertType> {
}
