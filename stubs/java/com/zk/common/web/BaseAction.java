// Stand-in for the platform's com.zk.common.web.BaseAction: Struts action base over the request and response,
// writing JSON results {ret, msg, data}.
package com.zk.common.web;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;

import com.opensymphony.xwork2.ActionSupport;
import com.zk.common.util.PageUtil;

/**
 * Action基类
 */
public class BaseAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	private static final long serialVersionUID = 1L;

	protected HttpServletRequest request;

	protected HttpServletResponse response;

	protected String retStr = "ok";

	protected String msgStr = "${common_op_succeed}";

	protected JSONObject retJson;

	protected Logger logger = Logger.getLogger(getClass());

	protected Pager pager = new Pager();

	@Autowired
	protected AuthPageBiz authPageBiz;

	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public Pager getPager() {
		return pager;
	}

	public void setPager(Pager pager) {
		this.pager = pager;
	}

	/** 写出 {ret, msg} */
	public void writerRetResult(String retStr, String msgStr) {
		writerRetData(retStr, msgStr, null);
	}

	/** 写出 true / false */
	public void writerRetResult(boolean flag) {
		printWriter(String.valueOf(flag));
	}

	/** 写出 {ret, msg, data},msg中的 ${key} 按安装语言翻译 */
	public void writerRetData(String retStr, String msgStr, Object data) {
		JSONObject json = new JSONObject();
		try {
			json.put("ret", retStr);
			json.put("msg", msgStr == null ? "" : PageUtil.i18n(msgStr));
			json.put("data", data == null ? JSONObject.NULL : data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		response.setContentType("application/json;charset=UTF-8");
		getPrintWriter().write(json.toString());
	}

	/** 原样写出 o.toString() */
	public void printWriter(Object o) {
		response.setContentType("text/html;charset=UTF-8");
		if (o != null) {
			getPrintWriter().write(o.toString());
		}
	}

	public PrintWriter getPrintWriter() {
		try {
			response.setCharacterEncoding("UTF-8");
			return response.getWriter();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
