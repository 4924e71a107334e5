// Stand-in for the platform's com.zk.common.util.Validator.
package com.zk.common.util;

/**
 * 校验工具
 */
public final class Validator {

	private Validator() {
	}

	/** 为null,字符串则为空串 */
	public static boolean isNull(Object o) {
		return o == null || (o instanceof String && ((String) o).isEmpty());
	}

	public static boolean isNotNull(Object o) {
		return !isNull(o);
	}
}
