// Stand-in for the platform's com.zk.common.util.DictionaryMemoryUtils: dictionaries read from
// com/zk/common/dictionary/<nickname>.properties. Format: one entry a line, `code=i18nKey`
// (e.g. `CN=pers_nationality_CN`), UTF-8, kept in file order; the map holds code -> text in the
// install language.
package com.zk.common.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 数据字典
 */
public final class DictionaryMemoryUtils {

	private static final DictionaryMemoryUtils INSTANCE = new DictionaryMemoryUtils();

	private DictionaryMemoryUtils() {
	}

	public static DictionaryMemoryUtils getInstance() {
		return INSTANCE;
	}

	/** 按字典昵称取 code -> 文本,无此字典则为空 */
	public Map<String, String> getMapByNickName(String nick) {
		final Map<String, String> map = new LinkedHashMap<String, String>();
		Properties p = new Properties() {
			private static final long serialVersionUID = 1L;

			@Override
			public synchronized Object put(Object key, Object value) {
				map.put((String) key, PageUtil.i18n((String) value));
				return super.put(key, value);
			}
		};
		try (InputStream in = DictionaryMemoryUtils.class.getResourceAsStream("/com/zk/common/dictionary/" + nick + ".properties")) {
			if (in != null) {
				p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read dictionary " + nick, e);
		}
		return map;
	}
}
