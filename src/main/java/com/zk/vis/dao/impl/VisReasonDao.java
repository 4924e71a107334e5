/*
 * Checks whether a visit reason name is already used, and counts the stored reasons.
 */
package com.zk.vis.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.vis.dao.IVisReasonDao;
import com.zk.vis.entity.VisReason;

import java.util.List;

import org.hibernate.criterion.Projections;
import org.springframework.stereotype.Repository;

/**
 * 访问原因
 */
@Repository
public class VisReasonDao extends BaseDao<VisReason> implements IVisReasonDao {
	/**
	 *  根据访问原因名称判断访问原因是否存在
	 */
	@Override
	public boolean isExistByReasonName(String reasonName) {
		List<VisReason> list = findBy("name", reasonName);
		// One matching row or several both give true. Only an empty result gives false.
		if(list.size()>0){
			return true;
		}
		return false;
	}

	@Override
	public long reasonCount() {
		// Projections.count yields a Long, which unboxes to the long return value. Rows with a
		// null id are not counted.
		return (Long) createCriteria().setProjection(Projections.count("id")).uniqueResult();
	}

}
