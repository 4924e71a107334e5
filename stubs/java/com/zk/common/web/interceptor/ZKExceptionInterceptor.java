// Stand-in for the platform's com.zk.common.web.interceptor.ZKExceptionInterceptor: turns an exception thrown
// by an action into the JSON answer {"ret":"500","msg":<message>}.
package com.zk.common.web.interceptor;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.codehaus.jettison.json.JSONObject;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.zk.common.util.PageUtil;

/**
 * Action异常拦截
 */
public class ZKExceptionInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger(ZKExceptionInterceptor.class);

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		try {
			return invocation.invoke();
		} catch (Exception e) {
			LOG.error("action failed: " + invocation.getProxy().getActionName(), e);
			Throwable cause = e;
			while (cause.getCause() != null && cause.getMessage() == null) {
				cause = cause.getCause();
			}
			String msg = cause.getMessage() == null ? cause.getClass().getName() : PageUtil.i18n(cause.getMessage());
			JSONObject json = new JSONObject();
			json.put("ret", "500");
			json.put("msg", msg);
			HttpServletResponse response = ServletActionContext.getResponse();
			if (!response.isCommitted()) {
				response.resetBuffer();
				response.setContentType("application/json;charset=UTF-8");
				response.getWriter().write(json.toString());
			}
			return null;
		}
	}
}
