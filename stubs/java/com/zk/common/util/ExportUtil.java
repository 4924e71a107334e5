// Stand-in for the platform's com.zk.common.util.ExportUtil: turns the grid's query conditions into HQL.
package com.zk.common.util;

import java.util.List;

/**
 * 导出工具
 */
public final class ExportUtil {

	private static final String NAME = "[A-Za-z_][A-Za-z0-9_.]*";

	private ExportUtil() {
	}

	/**
	 * 把 a=b&c=d&sortName=x&sortOrder=desc 形式的查询条件拼到hql后:params中的属性按相等比较,
	 * 其余按包含比较;最后加 order by e.x desc
	 */
	public static String packageHQL(String queryConditions, List<String> params, String hql) {
		StringBuilder sb = new StringBuilder(hql);
		String sortName = null;
		String sortOrder = "asc";
		for (String condition : queryConditions.split("&")) {
			int index = condition.indexOf('=');
			if (index <= 0) {
				continue;
			}
			String key = condition.substring(0, index).trim();
			String value = condition.substring(index + 1);
			if ("sortName".equals(key)) {
				sortName = value.trim();
			} else if ("sortOrder".equals(key)) {
				sortOrder = "desc".equalsIgnoreCase(value.trim()) ? "desc" : "asc";
			} else if (key.matches(NAME) && !value.isEmpty()) {
				value = value.replace("'", "''");
				if (params.contains(key)) {
					sb.append(" and e.").append(key).append(" = '").append(value).append("'");
				} else {
					sb.append(" and e.").append(key).append(" like '%").append(value).append("%'");
				}
			}
		}
		if (sortName != null && sortName.matches(NAME)) {
			sb.append(" order by e.").append(sortName).append(" ").append(sortOrder);
		}
		return sb.toString();
	}
}
