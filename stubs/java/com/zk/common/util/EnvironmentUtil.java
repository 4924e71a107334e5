// Stand-in for the platform's com.zk.common.util.EnvironmentUtil: environment values from the request
// and the settings (system.language, server.ip, system.devMode).
package com.zk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.LocaleUtils;

/**
 * 运行环境工具
 */
public final class EnvironmentUtil {

	private EnvironmentUtil() {
	}

	/** 安装语言,如 zh_CN、en_US、es */
	public static String getInstallLanguage() {
		return PropertiesUtil.getProperties().getProperty("system.language", "en_US");
	}

	/** 安装语言对应的Locale */
	public static Locale getLocale() {
		return LocaleUtils.toLocale(getInstallLanguage());
	}

	public static String getCurrentDate() {
		return fmtShortDate(new Date());
	}

	public static String getClientIp(HttpServletRequest request) {
		return request.getRemoteAddr();
	}

	public static String getServerIP() {
		return PropertiesUtil.getProperties().getProperty("server.ip", "127.0.0.1");
	}

	public static String getSysShortDataFmt() {
		return "yyyy-MM-dd";
	}

	public static String getSysLongDataFmt() {
		return "yyyy-MM-dd HH:mm:ss";
	}

	public static String getSysTimeFormat() {
		return "HH:mm:ss";
	}

	public static boolean isDevMode() {
		return "true".equals(PropertiesUtil.getProperties().getProperty("system.devMode"));
	}

	public static String fmtLongDate(Date date) {
		return new SimpleDateFormat(getSysLongDataFmt()).format(date);
	}

	public static String fmtShortDate(Date date) {
		return new SimpleDateFormat(getSysShortDataFmt()).format(date);
	}
}
