// Stand-in for the platform's com.zk.common.biz.generic.BaseBiz: generic business layer delegating to the DAO.
package com.zk.common.biz.generic;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;

import com.zk.common.dao.generic.IBaseDao;

/**
 * 通用业务实现
 */
public abstract class BaseBiz<T, D extends IBaseDao<T>> implements IBaseBiz<T> {

	@Autowired
	protected D dao;

	@Override
	public T get(Serializable id) {
		return dao.get(id);
	}

	@Override
	public List<T> getAll() {
		return dao.getAll();
	}

	@Override
	public List<T> getAll(String orderBy, boolean isAsc) {
		return dao.getAll(orderBy, isAsc);
	}

	@Override
	public List<T> findBy(String property, Object value) {
		return dao.findBy(property, value);
	}

	@Override
	public List<T> findBy(String[] properties, Object[] values) {
		return dao.findBy(properties, values);
	}

	@Override
	public T findUniqueBy(String property, Object value) {
		return dao.findUniqueBy(property, value);
	}

	@Override
	public T findUniqueByProperty(String property, Object value) {
		return dao.findUniqueBy(property, value);
	}

	@Override
	public T findUniqueByProperties(String[] properties, Object[] values) {
		return dao.findUniqueByProperties(properties, values);
	}

	@Override
	public List<T> findIn(String property, Collection<?> values) {
		return dao.findIn(property, values.toArray());
	}

	@Override
	public List<T> find(Map<String, Object> propertyValues) {
		return dao.find(propertyValues);
	}

	@Override
	public List<T> findByExample(T example) {
		return dao.findByExample(example);
	}

	@Override
	public boolean isExist(T example) {
		return dao.isExist(example);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List findBySQL(String sql) {
		return dao.findBySQL(sql);
	}

	@Override
	public T merge(T entity) {
		return dao.merge(entity);
	}

	@Override
	public void save(T entity) {
		dao.save(entity);
	}

	@Override
	public void save(Collection<T> entities) {
		for (T entity : entities) {
			save(entity);
		}
	}

	@Override
	public void delete(T entity) {
		dao.delete(entity);
	}

	@Override
	public void delete(Collection<T> entities) {
		dao.delete(entities);
	}

	@Override
	public void deleteByIds(Serializable[] ids) {
		dao.deleteByIds(ids);
	}

	public void deleteById(Serializable id) {
		dao.deleteById(id);
	}

	public void deleteAll() {
		dao.deleteAll();
	}

	@Override
	public Criteria createCriteria(String orderBy, boolean isAsc, Criterion... criterions) {
		return dao.createCriteria(orderBy, isAsc, criterions);
	}

	@Override
	public int excuteHql(String hql, Object... params) {
		return dao.excuteHql(hql, params);
	}

	@Override
	public void flush() {
		dao.flush();
	}

	@Override
	public void clear() {
		dao.clear();
	}
}
