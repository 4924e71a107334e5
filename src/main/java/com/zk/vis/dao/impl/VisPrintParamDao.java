/*
 * Fetches print parameters by name for a place identified by its IP.
 */
package com.zk.vis.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.vis.dao.IVisPrintParamDao;
import com.zk.vis.entity.VisPrintParam;

import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * 打印参数
 */
@Repository
public class VisPrintParamDao extends BaseDao<VisPrintParam> implements IVisPrintParamDao {

	/**
	 * 根据IP、paramName   获取打印方案
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<VisPrintParam> getPrintParam(String placeIp, String paramName) {
		// The nested criteria joins the visPlace association, so a parameter is returned only when
		// its paramName matches and its place's placeIp equals placeIp.
		return (List<VisPrintParam>)createCriteria()
				.add(Restrictions.eq("paramName", paramName))
				.createCriteria("visPlace","visPlace").add(Restrictions.eq("placeIp", placeIp))
				.list();
	}

}
