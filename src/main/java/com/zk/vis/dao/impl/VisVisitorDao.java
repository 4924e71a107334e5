/*
 * Reads frequent-visitor records: the highest stored pin, a paged search by name spelling, and a
 * single record found by certificate type and number.
 */
package com.zk.vis.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.PinyinUtil;
import com.zk.vis.dao.IVisVisitorDao;
import com.zk.vis.entity.VisVisitor;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * 常访列表
 */
@Repository
public class VisVisitorDao extends BaseDao<VisVisitor> implements IVisVisitorDao {
	/**
	 * 获取最大的pin
	 */
	@Override
	public String initPinSerialNumber() {
		
		// max compares pin as text. The result is null when no visitor exists.
		return (String) createCriteria().setProjection(Projections.max("pin")).uniqueResult();
	}
	
	/**
	 * 搜索列表，页面搜索的时候使用。
	 */
	@SuppressWarnings("unchecked")
    @Override
	public List<VisVisitor> get(String mask, String pos, List<Integer> ids) {
		// The mask is converted to its pinyin spelling before nameSpell is matched
		// case-insensitively anywhere.
		Criteria criteria = 
				createCriteria().add(Restrictions.ilike("nameSpell", PinyinUtil.converterToSpell(mask),MatchMode.ANYWHERE));
					// A null or empty ids list drops the id restriction, so the search runs over
					// all visitors instead of returning nothing.
					if(CollectionUtils.isNotEmpty(ids)) {
						criteria.add(Restrictions.in("id", ids));
					}
					// pos is a row offset, not a page number; at most five visitors are returned.
					return (List<VisVisitor>)criteria.setFirstResult(Integer.valueOf(pos)).setMaxResults(5).list();
	}
	
	/**
	 * 获取性别：获取对应的性别记录
	 */
	@Override
	public VisVisitor getVisitorGender(Short certType, String certNumber)
			throws Exception {
		// Both certType and certNumber must match. What happens with several matches is decided by
		// BaseDao's findUniqueByProperties.
		return findUniqueByProperties(new String[]{"certType","certNumber"},
				new Object[]{certType,certNumber});
	}

}
