// Stand-in for the platform's com.zk.auth.util.AuthOperateUtil: the installed modules are listed in
// setting system.modules.
package com.zk.auth.util;

import com.zk.common.util.PropertiesUtil;

import java.util.Arrays;

public class AuthOperateUtil {
	/** 模块是否已安装 */
	public static boolean isExistInSystemModule(String module) {
		return Arrays.asList(PropertiesUtil.getProperties().getProperty("system.modules", "").split("\\s*,\\s*")).contains(module);
	}
}
