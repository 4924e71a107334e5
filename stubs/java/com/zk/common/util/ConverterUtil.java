// Stand-in for the platform's com.zk.common.util.ConverterUtil.
package com.zk.common.util;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

/**
 * 转换工具
 */
public final class ConverterUtil {

	private ConverterUtil() {
	}

	/** 集合元素以逗号连接 */
	public static String collConvertStr(Collection<?> c) {
		return c == null ? "" : StringUtils.join(c, ",");
	}
}
