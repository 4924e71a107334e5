// Stand-in for the platform's com.zk.common.aop.annotation.LogDBItem: annotation only, no operation log.
package com.zk.common.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志记录的实体字段
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LogDBItem {
	String entityClass();

	String[] entityFields();

	String idsNameInReq();
}
