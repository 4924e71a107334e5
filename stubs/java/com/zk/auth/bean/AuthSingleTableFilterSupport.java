// Stand-in for the platform's data-permission hook: an entity names the fields that the grid filters
// by the user's areas or departments (the stand-in's grid applies no per-user filter and reads none).
package com.zk.auth.bean;

import java.util.List;

public interface AuthSingleTableFilterSupport {
	/** 单表数据权限过滤条件 */
	List<AuthSingleTable> getSingeleTableFilter();

	/** 过滤类型 */
	enum FilterTypeEnum {
		AREA
	}

	/** 实体字段field按SQL模板sqlKey过滤 */
	class AuthSingleTable {
		public AuthSingleTable(String field, String sqlKey, FilterTypeEnum type) {
		}
	}
}
