// Stand-in for the platform's grid pager (BaseAction.pager): page, size and order bound from the request,
// plus the HQL fragments the actions add.
package com.zk.common.web;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表格分页及查询条件
 */
public class Pager {

	private int page = 1;

	private int rows = 20;

	private String orderBy = "";

	private String orderType = "asc";

	private final StringBuilder connectHql = new StringBuilder();

	private final StringBuilder joinTableHql = new StringBuilder();

	private final Map<String, Object> conditionFields = new LinkedHashMap<String, Object>();

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/** 追加where条件片段(以 and / or 开头) */
	public void putConnectHql(String hqlFragment) {
		connectHql.append(hqlFragment);
	}

	/** 追加关联表片段,如 join e.xxxSet xxxSet */
	public void putJoinTableHql(String joinFragment) {
		joinTableHql.append(joinFragment);
	}

	/** 追加 path = value 条件 */
	public void putConditionField(String path, Object value) {
		conditionFields.put(path, value);
	}

	String getConnectHql() {
		return connectHql.toString();
	}

	String getJoinTableHql() {
		return joinTableHql.toString();
	}

	Map<String, Object> getConditionFields() {
		return conditionFields;
	}
}
