// Stand-in for the platform's employee self-service login check.
package com.zk.pers.authentication;

import com.zk.auth.util.AuthPermUtil;

import javax.servlet.http.HttpSession;

public class PersAuthUtil {
	/** 登录员工(PersPerson)id所在的会话属性 */
	public static final String PERS_LOGIN = "persLogin";

	/** 当前会话是否为员工登录 */
	public static boolean isPersLogin() {
		HttpSession session = AuthPermUtil.getSession();
		return session != null && session.getAttribute(PERS_LOGIN) != null;
	}
}
