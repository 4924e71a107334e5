// Stand-in for the platform's com.zk.auth.shiro.ShiroUtils: the employee login is session attribute
// "persLogin" holding the PersPerson id, set by the sign-in stand-in AuthLogin2Action.
package com.zk.auth.shiro;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import javax.servlet.http.HttpSession;

public class ShiroUtils {
	/** 登录员工, 未登录时为null */
	public static ShiroUser getShiroUser() {
		HttpSession session = AuthPermUtil.getSession();
		Object personId = session == null ? null : session.getAttribute("persLogin");
		if (personId == null) {
			return null;
		}
		PersPerson person = ApplicationContextUtil.getContext().getBean(IPersPersonBiz.class).get((Integer) personId);
		return person == null ? null : new ShiroUser(person.getId(), person.getPin());
	}

	/** 登录主体 */
	public static class ShiroUser {
		private final Integer id;
		public String userName;

		public ShiroUser(Integer id, String userName) {
			this.id = id;
			this.userName = userName;
		}

		public Integer getId() {
			return id;
		}
	}
}
