// Stand-in for the platform's com.zk.common.util.ExportUtil: turns the grid's query conditions into HQL.
package com.zk.common.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导出工具
 */
public final class ExportUtil {

	private static final String NAME = "[A-Za-z_][A-Za-z0-9_.]*";

	/** The values of the conditions the last packageHQL call on this thread made, by parameter name. */
	public static final ThreadLocal<Map<String, Object>> PARAMETERS = ThreadLocal.withInitial(HashMap::new);

	private ExportUtil() {
	}

	/**
	 * 把 a=b&c=d&sortName=x&sortOrder=desc 形式的查询条件拼到hql后:params中的属性按相等比较(不分大小写),
	 * 其余按包含比较;最后加 order by e.x desc。条件的值以命名参数 :qc0, :qc1 ... 传入(见 PARAMETERS)
	 */
	public static String packageHQL(String queryConditions, List<String> params, String hql) {
		StringBuilder sb = new StringBuilder(hql);
		Map<String, Object> parameters = PARAMETERS.get();
		parameters.clear();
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
				String name = "qc" + parameters.size();
				boolean equal = params.contains(key);
				// booleans read as TRUE/FALSE in some databases, so the exact match ignores case
				sb.append(equal ? " and lower(str(e." + key + ")) = :" : " and str(e." + key + ") like :").append(name);
				parameters.put(name, equal ? value.toLowerCase() : "%" + value + "%");
			}
		}
		if (sortName != null && sortName.matches(NAME)) {
			sb.append(" order by e.").append(sortName).append(" ").append(sortOrder);
		}
		return sb.toString();
	}
}
