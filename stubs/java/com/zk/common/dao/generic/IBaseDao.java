// Stand-in for the platform's com.zk.common.dao.generic.IBaseDao: the generic data access that BaseDao implements.
package com.zk.common.dao.generic;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;

/**
 * 通用数据访问接口
 */
public interface IBaseDao<T> {

	T get(Serializable id);

	List<T> getAll();

	List<T> getAll(String orderBy, boolean isAsc);

	List<T> findBy(String property, Object value);

	List<T> findBy(String[] properties, Object[] values);

	T findUniqueBy(String property, Object value);

	T findUniqueByProperties(String[] properties, Object[] values);

	List<T> findIn(String property, Object[] values);

	List<T> find(Map<String, Object> propertyValues);

	@SuppressWarnings("rawtypes")
	List find(String hql, Object... params);

	List<T> findByExample(T example);

	boolean isExist(T example);

	@SuppressWarnings("rawtypes")
	List findBySQL(String sql);

	T merge(T entity);

	void save(T entity);

	void save(Collection<T> entities);

	void delete(T entity);

	void delete(Collection<T> entities);

	void deleteById(Serializable id);

	void deleteByIds(Serializable[] ids);

	void deleteAll();

	Criteria createCriteria();

	Criteria createCriteria(String orderBy, boolean isAsc, Criterion... criterions);

	int excuteHql(String hql, Object... params);

	void flush();

	void clear();
}
