// Stand-in for the platform's data clean-up service: deletes the rows of a table older than the kept months.
package com.zk.base.biz.impl;

import java.sql.Timestamp;
import java.util.Calendar;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BaseDataCleanBiz {
	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * 删除表table中dateColumn早于keptMonth个月前的数据, 返回删除的行数
	 */
	public int execute(String table, String dateColumn, String keptMonth) {
		if (!table.matches("\\w+") || !dateColumn.matches("\\w+")) {
			throw new IllegalArgumentException("Not a plain table or column name: " + table + "." + dateColumn);
		}
		Calendar cutOff = Calendar.getInstance();
		cutOff.add(Calendar.MONTH, -Integer.parseInt(keptMonth.trim()));
		return sessionFactory.getCurrentSession()
				.createNativeQuery("delete from " + table + " where " + dateColumn + " < :cutOff")
				.setParameter("cutOff", new Timestamp(cutOff.getTimeInMillis())).executeUpdate();
	}
}
