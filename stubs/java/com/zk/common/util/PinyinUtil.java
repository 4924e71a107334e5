// Stand-in for the platform's com.zk.common.util.PinyinUtil: Chinese to pinyin through pinyin4j.
package com.zk.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具
 */
public final class PinyinUtil {

	private PinyinUtil() {
	}

	private static String convert(String text, boolean firstOnly) {
		if (text == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] spells = null;
			try {
				spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				spells = null;
			}
			if (spells == null || spells.length == 0) {
				sb.append(c);
			} else {
				sb.append(firstOnly ? spells[0].substring(0, 1) : spells[0]);
			}
		}
		return sb.toString();
	}

	/** 全拼,非汉字原样保留 */
	public static String converterToSpell(String text) {
		return convert(text, false);
	}

	/** 拼音首字母,非汉字原样保留 */
	public static String converterToFirstSpell(String text) {
		return convert(text, true);
	}
}
