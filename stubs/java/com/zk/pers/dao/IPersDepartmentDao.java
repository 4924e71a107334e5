// Stand-in for the platform's pers data access of PersDepartment.
package com.zk.pers.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersDepartment;

public interface IPersDepartmentDao extends IBaseDao<PersDepartment> {
}
