// Stand-in for the platform's com.zk.common.aop.annotation.LogDB: annotation only, no operation log.
package com.zk.common.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志记录的实体字段集合
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LogDB {
	LogDBItem[] items();
}
