// Stand-in for the platform's base data access of BaseArea.
package com.zk.base.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.base.dao.IBaseAreaDao;
import com.zk.base.entity.BaseArea;

import org.springframework.stereotype.Repository;

@Repository
public class BaseAreaDao extends BaseDao<BaseArea> implements IBaseAreaDao {
}
