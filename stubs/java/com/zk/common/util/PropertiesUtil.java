// Stand-in for the platform's com.zk.common.util.PropertiesUtil: settings from classpath*:config/*.properties
// plus the overrides persisted in ${vis.db.dir}/settings.properties. Calls to other modules' web endpoints
// (sendWebRequest) have no service here and answer null.
package com.zk.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * 系统配置
 */
public final class PropertiesUtil {

	private static Properties properties;

	private PropertiesUtil() {
	}

	private static File overridesFile() {
		return new File(System.getProperty("vis.db.dir", "./data"), "settings.properties");
	}

	public static synchronized Properties getProperties() {
		if (properties == null) {
			Properties p = new Properties();
			try {
				for (Resource r : new PathMatchingResourcePatternResolver().getResources("classpath*:config/*.properties")) {
					try (InputStream in = r.getInputStream()) {
						p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
					}
				}
				File file = overridesFile();
				if (file.exists()) {
					try (InputStream in = new FileInputStream(file)) {
						p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("cannot read settings", e);
			}
			String dbDir = System.getProperty("vis.db.dir", "./data");
			for (String key : p.stringPropertyNames()) {
				p.setProperty(key, p.getProperty(key).replace("${vis.db.dir}", dbDir));
			}
			properties = p;
		}
		return properties;
	}

	public static String getValue(String key) {
		return getProperties().getProperty(key);
	}

	/** 设置并持久化配置项(null 存为空串) */
	public static synchronized void setProperty(String key, String value) {
		getProperties().setProperty(key, value == null ? "" : value);
		File file = overridesFile();
		Properties saved = new Properties();
		try {
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					saved.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				}
			}
			saved.setProperty(key, value == null ? "" : value);
			file.getAbsoluteFile().getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				saved.store(new OutputStreamWriter(out, StandardCharsets.UTF_8), null);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot save setting " + key, e);
		}
	}

	/** 调用其他模块的内部接口:此处没有其他模块的服务,返回null */
	public static JSONObject sendWebRequest(String path, JSONObject params) {
		return null;
	}
}
