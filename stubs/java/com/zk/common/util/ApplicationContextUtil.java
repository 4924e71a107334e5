// Stand-in for the platform's com.zk.common.util.ApplicationContextUtil: holds the Spring context
// (bean "applicationContextUtil") and reads messages from its messageSource.
package com.zk.common.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.WebApplicationContext;

/**
 * Spring上下文工具
 */
public class ApplicationContextUtil implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		setContext(applicationContext);
	}

	private static synchronized void setContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static ApplicationContext getContext() {
		return context;
	}

	public static Object getBean(Class<?> c) {
		return context.getBean(c);
	}

	/** 取国际化键的文本,没有(或尚无上下文)则返回键本身 */
	public static String getValue(String key) {
		if (context == null) {
			return key;
		}
		return context.getMessage(key, null, key, EnvironmentUtil.getLocale());
	}

	public static boolean isWebEnv() {
		return context instanceof WebApplicationContext;
	}
}
