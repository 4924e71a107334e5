// Stand-in for the platform's acc data access of AccReader.
package com.zk.acc.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.acc.entity.AccReader;

public interface IAccReaderDao extends IBaseDao<AccReader> {
}
