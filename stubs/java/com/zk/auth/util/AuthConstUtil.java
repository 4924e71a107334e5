// Stand-in for the platform's com.zk.auth.util.AuthConstUtil.
package com.zk.auth.util;

public class AuthConstUtil {
	/** 生物模板类型: 指纹 */
	public static final Short FP_BIO_TYPE = 1;
}
