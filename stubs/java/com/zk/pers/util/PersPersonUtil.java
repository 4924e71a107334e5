// Stand-in for the platform's com.zk.pers.util.PersPersonUtil.
package com.zk.pers.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PersPersonUtil {
	/** 每批的人员数 */
	private static final int BATCH_SIZE = 500;

	/**
	 * 把逗号分隔的id分批, 每批仍为逗号分隔的字符串
	 */
	public static List<String> cutToArray(String commaIds) {
		List<String> ids = Arrays.asList(StringUtils.split(commaIds, ","));
		List<String> batches = new ArrayList<String>();
		for (int i = 0; i < ids.size(); i += BATCH_SIZE) {
			batches.add(StringUtils.join(ids.subList(i, Math.min(i + BATCH_SIZE, ids.size())), ","));
		}
		return batches;
	}
}
