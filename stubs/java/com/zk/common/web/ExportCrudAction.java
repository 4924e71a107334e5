// Stand-in for the platform's com.zk.common.web.ExportCrudAction: CRUD action that exports rows as a CSV file
// (the platform's report templates are not rebuilt).
package com.zk.common.web;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.common.util.EnvironmentUtil;

/**
 * 带导出的Action基类
 */
public class ExportCrudAction<T, B extends IBaseBiz<T>> extends CrudAction<T, B> {

	private static final long serialVersionUID = 1L;

	/** 执行导出用的HQL */
	@SuppressWarnings("unchecked")
	public List<T> getDataSource(String hql) {
		return (List<T>) authPageBiz.findByHql(hql);
	}

	/**
	 * 把数据以CSV写到响应:首行为字段名;fieldFormats 中为 dateLong 的日期为 yyyy-MM-dd HH:mm:ss,其余日期为 yyyy-MM-dd;
	 * valueConversions 中 "值=文本" 替换值。exportType 为 special 时用 other 中的 fieldConstraint 和 contentConver
	 */
	@SuppressWarnings("unchecked")
	public String exportNew(List<?> data, Map<String, String> fieldFormats, Map<String, List<String>> valueConversions,
			Map<String, Object> other) throws Exception {
		HttpServletResponse out = response;
		if (other != null) {
			if ("special".equals(other.get("exportType"))) {
				fieldFormats = (Map<String, String>) other.get("fieldConstraint");
				valueConversions = (Map<String, List<String>>) other.get("contentConver");
			}
			if (other.get("response") != null) {
				out = (HttpServletResponse) other.get("response");
			}
		}
		Map<String, String> formats = fieldFormats == null ? new HashMap<String, String>() : fieldFormats;
		Map<String, Map<String, String>> conversions = new HashMap<String, Map<String, String>>();
		if (valueConversions != null) {
			for (Map.Entry<String, List<String>> e : valueConversions.entrySet()) {
				Map<String, String> map = new HashMap<String, String>();
				for (String pair : e.getValue()) {
					int index = pair.indexOf('=');
					if (index >= 0) {
						map.put(pair.substring(0, index), pair.substring(index + 1));
					}
				}
				conversions.put(e.getKey(), map);
			}
		}
		List<String> fields = new ArrayList<String>(AuthPageBiz.toRow(data.isEmpty() ? entity : data.get(0)).keySet());
		out.setContentType("text/csv;charset=UTF-8");
		out.setHeader("Content-Disposition", "attachment; filename=\"" + entity.getClass().getSimpleName() + ".csv\"");
		out.setCharacterEncoding("UTF-8");
		PrintWriter writer = out.getWriter();
		writer.write(csvLine(fields));
		for (Object row : data) {
			Map<String, Object> values = AuthPageBiz.toRow(row);
			List<String> cells = new ArrayList<String>();
			for (String field : fields) {
				Object v = values.get(field);
				String text;
				if (v instanceof Date) {
					text = "dateLong".equals(formats.get(field)) ? EnvironmentUtil.fmtLongDate((Date) v) : EnvironmentUtil.fmtShortDate((Date) v);
				} else {
					text = v == null ? "" : v.toString();
				}
				Map<String, String> conversion = conversions.get(field);
				if (conversion != null && conversion.containsKey(text)) {
					text = conversion.get(text);
				}
				cells.add(text);
			}
			writer.write(csvLine(cells));
		}
		writer.flush();
		return null;
	}

	private static String csvLine(List<String> cells) {
		StringBuilder sb = new StringBuilder();
		for (String cell : cells) {
			sb.append(sb.length() == 0 ? "" : ",").append('"').append(cell.replace("\"", "\"\"")).append('"');
		}
		return sb.append("\r\n").toString();
	}
}
