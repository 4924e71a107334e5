// Stand-in for the platform's com.zk.base.util.InvokeUtil: calls a method of a Spring bean by name.
package com.zk.base.util;

import com.zk.common.util.ApplicationContextUtil;

public class InvokeUtil {
	/**
	 * 调用名为beanName的bean的方法; ignoreError为true时, bean不存在或调用失败返回null
	 */
	public static Object invokeObjMethod(String beanName, String method, Class[] paramTypes, Object[] args, boolean ignoreError) throws Exception {
		try {
			Object bean = ApplicationContextUtil.getContext().getBean(beanName);
			return bean.getClass().getMethod(method, paramTypes).invoke(bean, args);
		} catch (Exception e) {
			if (ignoreError) {
				return null;
			}
			throw e;
		}
	}
}
