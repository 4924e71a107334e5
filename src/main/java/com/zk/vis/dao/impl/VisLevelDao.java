/*
 * Counts and lists persons attached to an access level or an elevator level, filtered by the
 * person's status and type. The count methods bind positional parameters and return the single
 * count as a string. The id methods format the level id and person type into the HQL text and
 * return distinct AccPerson or ElePerson ids.
 */
package com.zk.vis.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.vis.dao.IVisLevelDao;
import com.zk.vis.entity.VisLevel;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 权限分组
 */
@Repository
public class VisLevelDao extends BaseDao<VisLevel> implements IVisLevelDao {

	/**
	 * 根据权限组ID查询门禁人数
	 * @param personStatus 人员状态
	 * @param moduleId 权限分组ID
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String getAccLevelVisitorCount(short personStatus, Object moduleId, short personType)
	{
		// The join through accLevelSet keeps only AccPersons that hold the level with the given
		// id, so each such person is counted once per matching level row.
		String sql = "select count(*) from AccPerson e join e.accLevelSet l where e.person.status = ? and l.id = ? and e.person.personType = ?";

		List<Object> list = find(sql, personStatus, moduleId, personType);
		// count(*) without grouping always yields one row, so get(0) is safe and an unmatched
		// query returns "0" rather than failing.
		return list.get(0).toString();
	}

	/**
	 * 根据权限组ID查询梯控人数
	 * @param personStatus 人员状态
	 * @param moduleId 权限分组ID
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String getEleLevelVisitorCount(short personStatus, Object moduleId, short personType)
	{
		String sql = "select count(*) from ElePerson e join e.eleLevelSet l where e.person.status=? and l.id=? and e.person.personType =?";

		List<Object> list = find(sql, personStatus, moduleId, personType);
		// Returns the same one-row count as the access-level method, taken over ElePerson and
		// eleLevelSet.
		return list.get(0).toString();
	}

	/**
	 * 获取权限分组对应的门禁人员id集合
	 * @param moduleId 权限分组ID
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getPersonIdByAccLevelId(Integer moduleId, Short personType)
	{
		// The returned values are AccPerson ids, not the ids of the linked person, and DISTINCT
		// keeps each id only once.
		String sql ="select DISTINCT e.id from AccPerson e join e.accLevelSet l where l.id=%s and e.person.personType=%s";

		// Values enter the query text through String.format, unlike the count methods above, which
		// bind parameters.
		return (List<Integer>) find(String.format(sql, moduleId, personType));
	}

	/**
	 * 获取权限分组对应的梯控人员id集合
	 * @param moduleId 权限分组ID
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getPersonIdByEleLevelId(Integer moduleId, Short personType){
		String sql ="select DISTINCT e.id from ElePerson e join e.eleLevelSet l where l.id=%s and e.person.personType=%s";

		return (List<Integer>) find(String.format(sql, moduleId, personType));
	}
}
