// Stand-in for the platform's com.zk.common.bean.InitDBDataRunnable: run by com.zk.common.init.InitDBDataRunner.
package com.zk.common.bean;

import java.util.List;

/**
 * 数据库初始化数据
 */
public interface InitDBDataRunnable {
	/** 需插入的初始化数据(空表示无) */
	List<?> getInitDBData();

	/** 执行顺序,小的先执行 */
	int getInitOrder();
}
