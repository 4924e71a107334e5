// Stand-in for the platform's com.zk.common.dao.generic.BaseDao: generic Hibernate access for entity T,
// through the current session of the SessionFactory.
package com.zk.common.dao.generic;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 通用数据访问实现
 */
public class BaseDao<T> implements IBaseDao<T> {

	@Autowired
	protected SessionFactory sessionFactory;

	private Class<T> entityClass;

	@SuppressWarnings("unchecked")
	public BaseDao() {
		Class<?> c = getClass();
		while (c != null && !(c.getGenericSuperclass() instanceof ParameterizedType
				&& ((ParameterizedType) c.getGenericSuperclass()).getRawType() == BaseDao.class)) {
			c = c.getSuperclass();
		}
		if (c != null) {
			Type t = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
			if (t instanceof Class) {
				entityClass = (Class<T>) t;
			}
		}
	}

	protected Session getSession() {
		return sessionFactory.getCurrentSession();
	}

	/** 把旧式的 ? 占位符改为 ?1、?2...(引号内的不改) */
	protected static String numberParams(String hql) {
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		int n = 0;
		for (int i = 0; i < hql.length(); i++) {
			char c = hql.charAt(i);
			sb.append(c);
			if (c == '\'') {
				quoted = !quoted;
			} else if (c == '?' && !quoted && (i + 1 >= hql.length() || !Character.isDigit(hql.charAt(i + 1)))) {
				sb.append(++n);
			}
		}
		return sb.toString();
	}

	@SuppressWarnings("rawtypes")
	private Query query(String hql, Object... params) {
		Query q = getSession().createQuery(numberParams(hql));
		for (int i = 0; params != null && i < params.length; i++) {
			bind(q, i + 1, params[i]);
		}
		return q;
	}

	@SuppressWarnings("rawtypes")
	private static void bind(Query q, int position, Object value) {
		if (value instanceof Collection) {
			q.setParameterList(position, (Collection) value);
		} else {
			q.setParameter(position, value);
		}
	}

	@SuppressWarnings("unchecked")
	private List<T> where(String[] properties, Object[] values, String op, int max) {
		StringBuilder hql = new StringBuilder("from " + entityClass.getName() + " e where 1=1");
		List<Object> params = new ArrayList<Object>();
		for (int i = 0; i < properties.length; i++) {
			if (values[i] == null) {
				hql.append(" and e.").append(properties[i]).append(" is null");
			} else {
				params.add(values[i]);
				hql.append(" and e.").append(properties[i]).append(op);
			}
		}
		Query<T> q = query(hql.toString(), params.toArray());
		if (max > 0) {
			q.setMaxResults(max);
		}
		return q.list();
	}

	private T first(List<T> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	private Serializable toIdType(Serializable id) {
		ClassMetadata meta = sessionFactory.getClassMetadata(entityClass);
		Class<?> idType = meta.getIdentifierType().getReturnedClass();
		if (id instanceof String && idType == Integer.class) {
			return Integer.valueOf(((String) id).trim());
		} else if (id instanceof String && idType == Long.class) {
			return Long.valueOf(((String) id).trim());
		} else if (id instanceof Number && idType == Integer.class) {
			return ((Number) id).intValue();
		} else if (id instanceof Number && idType == Long.class) {
			return ((Number) id).longValue();
		}
		return id;
	}

	@Override
	public T get(Serializable id) {
		return id == null ? null : getSession().get(entityClass, toIdType(id));
	}

	@Override
	public List<T> getAll() {
		return where(new String[0], new Object[0], "", 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<T> getAll(String orderBy, boolean isAsc) {
		return getSession().createQuery("from " + entityClass.getName() + " e order by e." + orderBy
				+ (isAsc ? " asc" : " desc")).list();
	}

	@Override
	public List<T> findBy(String property, Object value) {
		return where(new String[] { property }, new Object[] { value }, " = ?", 0);
	}

	@Override
	public List<T> findBy(String[] properties, Object[] values) {
		return where(properties, values, " = ?", 0);
	}

	@Override
	public T findUniqueBy(String property, Object value) {
		return first(where(new String[] { property }, new Object[] { value }, " = ?", 1));
	}

	@Override
	public T findUniqueByProperties(String[] properties, Object[] values) {
		return first(where(properties, values, " = ?", 1));
	}

	@Override
	public List<T> findIn(String property, Object[] values) {
		if (values == null || values.length == 0) {
			return new ArrayList<T>();
		}
		return where(new String[] { property }, new Object[] { Arrays.asList(values) }, " in (?)", 0);
	}

	@Override
	public List<T> find(Map<String, Object> propertyValues) {
		return where(propertyValues.keySet().toArray(new String[0]), propertyValues.values().toArray(), " = ?", 0);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List find(String hql, Object... params) {
		return query(hql, params).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<T> findByExample(T example) {
		return getSession().createCriteria(entityClass).add(Example.create(example)).list();
	}

	@Override
	public boolean isExist(T example) {
		return !getSession().createCriteria(entityClass).add(Example.create(example)).setMaxResults(1).list()
				.isEmpty();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List findBySQL(String sql) {
		return getSession().createNativeQuery(sql).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T merge(T entity) {
		return (T) getSession().merge(entity);
	}

	@Override
	public void save(T entity) {
		Serializable id = sessionFactory.getClassMetadata(entityClass).getIdentifier(entity,
				(SharedSessionContractImplementor) getSession());
		if (id == null) {
			getSession().save(entity);
		} else {
			getSession().merge(entity);
		}
	}

	@Override
	public void save(Collection<T> entities) {
		for (T entity : entities) {
			save(entity);
		}
	}

	@Override
	public void delete(T entity) {
		Session session = getSession();
		session.delete(session.contains(entity) ? entity : session.merge(entity));
	}

	@Override
	public void delete(Collection<T> entities) {
		for (T entity : new ArrayList<T>(entities)) {
			delete(entity);
		}
	}

	@Override
	public void deleteById(Serializable id) {
		T entity = get(id);
		if (entity != null) {
			getSession().delete(entity);
		}
	}

	@Override
	public void deleteByIds(Serializable[] ids) {
		for (Serializable id : ids) {
			deleteById(id);
		}
	}

	@Override
	public void deleteAll() {
		delete(getAll());
	}

	@Override
	public Criteria createCriteria() {
		return getSession().createCriteria(entityClass);
	}

	@Override
	public Criteria createCriteria(String orderBy, boolean isAsc, Criterion... criterions) {
		Criteria criteria = createCriteria();
		for (Criterion c : criterions) {
			criteria.add(c);
		}
		return criteria.addOrder(isAsc ? Order.asc(orderBy) : Order.desc(orderBy));
	}

	@Override
	public int excuteHql(String hql, Object... params) {
		return query(hql, params).executeUpdate();
	}

	@Override
	public void flush() {
		getSession().flush();
	}

	@Override
	public void clear() {
		getSession().clear();
	}
}
