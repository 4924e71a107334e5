// Stand-in for the platform's com.zk.auth.util.AuthPermUtil: the login user is session attribute "user",
// set by the sign-in stand-in AuthLogin2Action; outside a login the seeded user "admin" is used.
package com.zk.auth.util;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.entity.AuthUser;
import com.zk.common.util.ApplicationContextUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.opensymphony.xwork2.ActionContext;

public class AuthPermUtil {
	/** 未登录时使用的用户 */
	public static final String ADMIN = "admin";

	/** 当前请求的会话, 没有请求时为null */
	public static HttpSession getSession() {
		HttpServletRequest request = ActionContext.getContext() == null ? null : ServletActionContext.getRequest();
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		if (request == null && attributes instanceof ServletRequestAttributes) {
			request = ((ServletRequestAttributes) attributes).getRequest();
		}
		return request == null ? null : request.getSession(false);
	}

	public static AuthUser getCurrentUser() {
		HttpSession session = getSession();
		Object user = session == null ? null : session.getAttribute("user");
		if (user instanceof AuthUser) {
			return (AuthUser) user;
		}
		return ApplicationContextUtil.getContext().getBean(IAuthUserBiz.class).findUniqueBy("username", ADMIN);
	}

	public static String getUsername() {
		HttpSession session = getSession();
		Object user = session == null ? null : session.getAttribute("user");
		return user instanceof AuthUser ? ((AuthUser) user).getUsername() : ADMIN;
	}
}
