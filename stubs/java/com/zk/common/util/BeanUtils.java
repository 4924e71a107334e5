// Stand-in for the platform's com.zk.common.util.BeanUtils: reflective field access.
package com.zk.common.util;

import java.lang.reflect.Field;

/**
 * Bean工具
 */
public final class BeanUtils {

	private BeanUtils() {
	}

	/** 读取对象(含父类)的字段值,不论可见性 */
	public static Object forceGetProperty(Object bean, String fieldName) throws NoSuchFieldException, IllegalAccessException {
		for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field.get(bean);
			} catch (NoSuchFieldException e) {
				// 在父类中继续查找
			}
		}
		throw new NoSuchFieldException(fieldName);
	}
}
