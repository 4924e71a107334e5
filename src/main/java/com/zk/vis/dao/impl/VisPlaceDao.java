/*
 * Reads place records by placeIp, by id list or by the disabled flag; the first three delegate to
 * the BaseDao helpers of the same name. Enabled places can also be narrowed by an area filter
 * fragment for an auth id, or counted through a row-count projection.
 */
package com.zk.vis.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.vis.dao.IVisPlaceDao;
import com.zk.vis.entity.VisPlace;

import java.util.List;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * 地点
 */
@Repository
public class VisPlaceDao extends BaseDao<VisPlace> implements IVisPlaceDao {
	/**
	 * 根据Ip获取place
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<VisPlace> findBy(String ipAddress) {
		
		return findBy("placeIp",ipAddress);
	}

	/**
	 * 根据IP获取place
	 */
	@Override
	public VisPlace findUniqueBy(String ip) {
		
		return findUniqueBy("placeIp",ip);
	}

	/**
	 * 根据id集合查询place
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<VisPlace> findIn(Integer[] idsArr) {
		
		return findIn("id",idsArr);
	}


	/**
	 * 获取已启用的地点
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<VisPlace> getEnablePlace() {
		return (List<VisPlace>)createCriteria()
				.add(Restrictions.eq("disabled", false)).list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<VisPlace> getEnablePlace(Integer authId) {
		
		// String.format fills the fragment's placeholders with "baseArea.id" and authId, in that
		// order, after the disabled=false condition.
		String hql = String.format("from VisPlace where disabled=false " + SQLUtil.getHQL("auth.permUtil.getFilterIdByArea"), "baseArea.id", authId);
		return (List<VisPlace>)find(hql);
	}

	@Override
	public int getEnablePlaceCount() {
		Object o = createCriteria()
				.add(Restrictions.eq("disabled", false))
				.setProjection(Projections.rowCount()).uniqueResult();
		// A null count becomes 0. The long is then narrowed to int.
		long longValue = o == null ? 0 : ((Long)o).longValue();
		return (int) longValue;
	}

}
