// Stand-in for the platform's com.zk.common.util.SQLUtil: SQL and HQL templates by key, read from
// com/zk/common/sql/sql.properties.
package com.zk.common.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * SQL模板
 */
public final class SQLUtil {

	private static Properties templates;

	private SQLUtil() {
	}

	private static synchronized String template(String key) {
		if (templates == null) {
			Properties p = new Properties();
			try (InputStream in = SQLUtil.class.getResourceAsStream("/com/zk/common/sql/sql.properties")) {
				p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new IllegalStateException("cannot read SQL templates", e);
			}
			templates = p;
		}
		String value = templates.getProperty(key);
		if (value == null) {
			throw new IllegalArgumentException("no SQL template " + key);
		}
		return value;
	}

	public static String getHQL(String key) {
		return template(key);
	}

	public static String getSQL(String key) {
		return template(key);
	}
}
