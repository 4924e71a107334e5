// Stand-in for the elevator-control module's com.zk.ele.util.EleLevelUtil.
package com.zk.ele.util;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.ele.biz.impl.EleLevelBiz;

public class EleLevelUtil {
	/**
	 * 立即从人员(ElePerson id或PersPerson id, 逗号分隔)删除梯控权限组levelId
	 */
	public static void immeDelPersonLevel(String levelId, String personIds) {
		((EleLevelBiz) ApplicationContextUtil.getContext().getBean("eleLevelBiz")).immeDelPersonLevel(levelId, personIds);
	}
}
