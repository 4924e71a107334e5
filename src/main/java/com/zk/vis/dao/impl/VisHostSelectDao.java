/*
 * Queries person records for choosing whom a visitor is seeing. The search method compares a mask
 * with pin, and the mask's pinyin spelling with namePell, case-insensitively anywhere in the text.
 * It keeps only rows with personType 0 and status 0 and returns at most five. The id lookup
 * returns the listed persons whose personType is not 1 and whose status is 0.
 */
package com.zk.vis.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.PinyinUtil;
import com.zk.common.util.Validator;
import com.zk.pers.entity.PersPerson;
import com.zk.vis.dao.IVisHostSelectDao;

import java.util.List;

import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * 被访人员
 */
@Repository
public class VisHostSelectDao extends BaseDao<PersPerson> implements IVisHostSelectDao {
	/**
	 * A person matches when either the pin or the namePell contains the text. Integer.valueOf
	 * throws NumberFormatException when pos is not a decimal integer, for example null or "abc".
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<PersPerson> getEmployeeSelect(String mask, String pos, List<Integer> deptIds){
		// Both branches share the same filters; only this one also limits dept.id to deptIds.
		// pos is a row offset, so "10" skips ten rows.
		if(Validator.isNotNull(deptIds)){
			// （1）限定部门数据
			return (List<PersPerson>) createCriteria().add(Restrictions.eq("personType", (short) 0))
					.add(Restrictions.eq("status", (short) 0))
					.add(Restrictions.in("dept.id",deptIds))
					.add(Restrictions.or(Restrictions.ilike("pin", mask,
							MatchMode.ANYWHERE),Restrictions.ilike("namePell", PinyinUtil.converterToSpell(mask),
							MatchMode.ANYWHERE)))
					.setFirstResult(Integer.valueOf(pos)).setMaxResults(5).list();
		}else{
			// （2）不限定部门数据
			return (List<PersPerson>) createCriteria().add(Restrictions.eq("personType", (short) 0))
					.add(Restrictions.eq("status", (short) 0))
					.add(Restrictions.or(Restrictions.ilike("pin", mask,
							MatchMode.ANYWHERE),Restrictions.ilike("namePell", PinyinUtil.converterToSpell(mask),
							MatchMode.ANYWHERE)))
					.setFirstResult(Integer.valueOf(pos)).setMaxResults(5).list();
		}

	}

	/**
	 * 根据人员ID 查询人员
	 * @param personIds 人员ID
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<PersPerson> get(List<Integer> personIds) {
		// An id is left out of the result when no such person exists, when the person has
		// personType 1 or when the status is not 0. No ordering is set.
		return (List<PersPerson>) createCriteria().add(Restrictions.in("id", personIds))
				.add(Restrictions.ne("personType", (short) 1))
				.add(Restrictions.eq("status", (short) 0)).list();
	}
}
