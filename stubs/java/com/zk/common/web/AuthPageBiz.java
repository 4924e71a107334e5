// Stand-in for the platform's grid paging service (BaseAction.authPageBiz, bean "authPageBiz"): pages an entity
// by HQL with the pager's fragments and writes the grid JSON, with the computed columns that the modules'
// grid definitions (com/zk/<module>/grid.properties) name for the grid of the current action. The platform's
// data-permission filters are not rebuilt (the sign-in stand-in gives every user all areas).
package com.zk.common.web;

import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import com.opensymphony.xwork2.ActionContext;
import com.zk.common.util.EnvironmentUtil;

/**
 * 表格分页查询
 */
@Component("authPageBiz")
public class AuthPageBiz {

	private static final String NAME = "[A-Za-z_][A-Za-z0-9_.]*";

	/** 计算列定义的值:类.方法(行字段) */
	private static final Pattern FUNCTION = Pattern.compile("(.+)\\.(\\w+)\\((.*)\\)");

	/** 各模块的表格计算列:表格名(action名).列名=类.方法(行字段) */
	private final Properties columns = new Properties();

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private PlatformTransactionManager transactionManager;

	@PostConstruct
	public void loadColumns() throws IOException {
		for (Resource r : new PathMatchingResourcePatternResolver().getResources("classpath*:com/zk/*/grid.properties")) {
			try (InputStream in = r.getInputStream()) {
				columns.load(in);
			}
		}
	}

	/** 在事务中执行HQL;其中的命名参数取自 ExportUtil.PARAMETERS */
	public List<?> findByHql(final String hql) {
		return new TransactionTemplate(transactionManager).execute(status -> {
			Query<?> query = sessionFactory.getCurrentSession().createQuery(hql);
			for (Map.Entry<String, Object> p : ExportUtil.PARAMETERS.get().entrySet()) {
				if (hql.contains(":" + p.getKey())) {
					query.setParameter(p.getKey(), p.getValue());
				}
			}
			return query.list();
		});
	}

	/**
	 * 查询 example 所属实体的一页数据并以 {"total":N,"page":p,"rows":[...]} 写出;example中与新建对象不同的属性作为条件
	 * (字符串包含、日期不早于、其余相等)
	 */
	public Object responsePagerData(HttpServletRequest request, HttpServletResponse response, Pager pager, Object example, Object extra) {
		final Class<?> entityClass = example.getClass();
		final ClassMetadata meta = sessionFactory.getClassMetadata(entityClass);
		final List<Object> params = new ArrayList<Object>();
		StringBuilder where = new StringBuilder(" where 1=1");
		StringBuilder joins = new StringBuilder(pager.getJoinTableHql());
		Map<String, Object> defaults = properties(newInstance(entityClass));
		for (Map.Entry<String, Object> p : properties(example).entrySet()) {
			Object value = p.getValue();
			if (value == null || value.equals(defaults.get(p.getKey())) || !Arrays.asList(meta.getPropertyNames()).contains(p.getKey())) {
				continue;
			}
			if (value instanceof String) {
				params.add("%" + value + "%");
				where.append(" and e.").append(p.getKey()).append(" like ?").append(params.size());
			} else if (value instanceof Date) {
				params.add(value);
				where.append(" and e.").append(p.getKey()).append(" >= ?").append(params.size());
			} else {
				params.add(value);
				where.append(" and e.").append(p.getKey()).append(" = ?").append(params.size());
			}
		}
		for (Map.Entry<String, Object> c : pager.getConditionFields().entrySet()) {
			String first = c.getKey().split("\\.")[0];
			String path = c.getKey();
			if (!(joins + " ").contains(" " + first + " ")) {
				if (meta.getPropertyType(first).isCollectionType()) {
					joins.append(" join e.").append(first).append(" ").append(first);
				} else {
					path = "e." + path;
				}
			}
			params.add(c.getValue());
			where.append(" and ").append(path).append(" = ?").append(params.size());
		}
		// the platform's fragments write casts as cast(x,type); Hibernate reads cast(x as type)
		where.append(pager.getConnectHql().replaceAll("cast\\(([^,()]+),\\s*(\\w+)\\)", "cast($1 as $2)"));
		String from = " from " + entityClass.getName() + " e" + joins;
		boolean distinct = joins.length() > 0;
		StringBuilder order = new StringBuilder();
		for (String item : pager.getOrderBy() == null ? new String[0] : pager.getOrderBy().split(",")) {
			if (item.trim().matches(NAME)) {
				order.append(order.length() == 0 ? " order by " : ", ").append("e.").append(item.trim())
						.append("desc".equalsIgnoreCase(pager.getOrderType()) ? " desc" : " asc");
			}
		}
		final String countHql = "select count(" + (distinct ? "distinct " : "") + "e)" + from + where;
		final String listHql = "select " + (distinct ? "distinct " : "") + "e" + from + where + order;
		final int rows = pager.getRows() > 0 ? pager.getRows() : 20;
		final int page = Math.max(pager.getPage(), 1);
		final String grid = ActionContext.getContext().getName() + ".";
		JSONObject json = new TransactionTemplate(transactionManager).execute(status -> {
			try {
				Query<?> count = sessionFactory.getCurrentSession().createQuery(countHql);
				Query<?> list = sessionFactory.getCurrentSession().createQuery(listHql);
				for (int i = 0; i < params.size(); i++) {
					count.setParameter(i + 1, params.get(i));
					list.setParameter(i + 1, params.get(i));
				}
				list.setFirstResult((page - 1) * rows).setMaxResults(rows);
				JSONArray array = new JSONArray();
				for (Object row : list.list()) {
					JSONObject item = new JSONObject();
					Map<String, Object> values = toRow(row);
					for (Map.Entry<String, Object> p : values.entrySet()) {
						Object v = p.getValue();
						item.put(p.getKey(), v instanceof Date ? EnvironmentUtil.fmtLongDate((Date) v) : v);
					}
					for (String column : columns.stringPropertyNames()) {
						if (column.startsWith(grid)) {
							item.put(column.substring(grid.length()), column(columns.getProperty(column), values, request));
						}
					}
					array.put(item);
				}
				JSONObject result = new JSONObject();
				result.put("total", ((Number) count.uniqueResult()).longValue());
				result.put("page", page);
				result.put("rows", array);
				return result;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		try {
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().write(json.toString());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return null;
	}

	/** 调用计算列的方法:参数为 Object[] 时传 {字段值},否则传字段值及请求;字段值为空时不计算;文字结果按当前语言显示 */
	private static Object column(String function, Map<String, Object> row, HttpServletRequest request) throws Exception {
		Matcher m = FUNCTION.matcher(function.trim());
		m.matches();
		Object value = row.get(m.group(3).trim());
		if (value == null) {
			return null;
		}
		for (Method method : Class.forName(m.group(1)).getMethods()) {
			if (method.getName().equals(m.group(2))) {
				Object result = method.getParameterTypes()[0].isArray() ? method.invoke(null, (Object) new Object[] { value }) : method.invoke(null, value, request);
				return result instanceof String ? PageUtil.i18n((String) result) : result;
			}
		}
		throw new IllegalStateException("no grid column function " + function);
	}

	private static Object newInstance(Class<?> c) {
		try {
			return c.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + c.getName(), e);
		}
	}

	private static boolean isSimple(Class<?> type) {
		return type.isPrimitive() || String.class == type || Number.class.isAssignableFrom(type)
				|| Boolean.class == type || Character.class == type || Date.class.isAssignableFrom(type);
	}

	/** 对象经getter读取的简单属性 */
	private static Map<String, Object> properties(Object bean) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (PropertyDescriptor pd : descriptors(bean)) {
			if (pd.getReadMethod() != null && pd.getPropertyType() != null && isSimple(pd.getPropertyType())) {
				try {
					map.put(pd.getName(), pd.getReadMethod().invoke(bean));
				} catch (Exception e) {
					// 读取失败的属性不输出
				}
			}
		}
		return map;
	}

	private static PropertyDescriptor[] descriptors(Object bean) {
		try {
			return Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 一行数据:简单属性,及多对一关联的id(名为 属性名+Id) */
	public static Map<String, Object> toRow(Object bean) {
		Map<String, Object> map = properties(bean);
		for (PropertyDescriptor pd : descriptors(bean)) {
			Class<?> type = pd.getPropertyType();
			if (pd.getReadMethod() == null || type == null || isSimple(type) || type.isArray() || type.isEnum()
					|| Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type) || map.containsKey(pd.getName() + "Id")) {
				continue;
			}
			try {
				Object value = pd.getReadMethod().invoke(bean);
				if (value != null) {
					map.put(pd.getName() + "Id", value.getClass().getMethod("getId").invoke(value));
				}
			} catch (Exception e) {
				// 非实体关联,不输出
			}
		}
		return map;
	}
}
