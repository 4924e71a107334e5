// Stand-in for the platform's acc data access of AccReader.
package com.zk.acc.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.acc.dao.IAccReaderDao;
import com.zk.acc.entity.AccReader;

import org.springframework.stereotype.Repository;

@Repository
public class AccReaderDao extends BaseDao<AccReader> implements IAccReaderDao {
}
