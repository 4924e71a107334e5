// Stand-in for the platform's base data access of BaseArea.
package com.zk.base.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.base.entity.BaseArea;

public interface IBaseAreaDao extends IBaseDao<BaseArea> {
}
