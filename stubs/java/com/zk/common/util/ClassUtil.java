// Stand-in for the platform's com.zk.common.util.ClassUtil: the web application's root directory.
package com.zk.common.util;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;

/**
 * 路径工具
 */
public final class ClassUtil {

	private ClassUtil() {
	}

	/** Web应用根目录(末尾无 /):servlet上下文的真实路径,否则系统属性 vis.web.root,否则 src/main/webapp */
	public static String getRootPath() {
		ApplicationContext context = ApplicationContextUtil.getContext();
		String root = null;
		if (context instanceof WebApplicationContext && ((WebApplicationContext) context).getServletContext() != null) {
			root = ((WebApplicationContext) context).getServletContext().getRealPath("/");
		}
		if (root == null) {
			root = System.getProperty("vis.web.root", "src/main/webapp");
		}
		return root.endsWith("/") || root.endsWith("\\") ? root.substring(0, root.length() - 1) : root;
	}
}
