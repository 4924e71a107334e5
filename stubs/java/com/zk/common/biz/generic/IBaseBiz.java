// Stand-in for the platform's com.zk.common.biz.generic.IBaseBiz: the generic business members BaseBiz implements.
package com.zk.common.biz.generic;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;

/**
 * 通用业务接口
 */
public interface IBaseBiz<T> {

	T get(Serializable id);

	List<T> getAll();

	List<T> getAll(String orderBy, boolean isAsc);

	List<T> findBy(String property, Object value);

	List<T> findBy(String[] properties, Object[] values);

	T findUniqueBy(String property, Object value);

	T findUniqueByProperty(String property, Object value);

	T findUniqueByProperties(String[] properties, Object[] values);

	List<T> findIn(String property, Collection<?> values);

	List<T> find(Map<String, Object> propertyValues);

	List<T> findByExample(T example);

	boolean isExist(T example);

	@SuppressWarnings("rawtypes")
	List findBySQL(String sql);

	T merge(T entity);

	void save(T entity);

	void save(Collection<T> entities);

	void delete(T entity);

	void delete(Collection<T> entities);

	void deleteByIds(Serializable[] ids);

	Criteria createCriteria(String orderBy, boolean isAsc, Criterion... criterions);

	int excuteHql(String hql, Object... params);

	void flush();

	void clear();
}
