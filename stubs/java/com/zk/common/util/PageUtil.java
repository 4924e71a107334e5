// Stand-in for the platform's com.zk.common.util.PageUtil: i18n of page text through the messageSource.
package com.zk.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 页面文本国际化
 */
public final class PageUtil {

	private static final Pattern KEY = Pattern.compile("\\$\\{([^}]+)\\}");

	private PageUtil() {
	}

	/** 把文本中每个 ${key} 换成安装语言的文本;不含 ${ 的文本若本身是键也会翻译,否则原样返回 */
	public static String i18n(String text) {
		if (text == null) {
			return null;
		}
		if (!text.contains("${")) {
			return ApplicationContextUtil.getValue(text);
		}
		Matcher m = KEY.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(ApplicationContextUtil.getValue(m.group(1))));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
