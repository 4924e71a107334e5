// Stand-in for the platform's com.zk.common.util.B64: Base64 image decoding.
package com.zk.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Base64工具
 */
public final class B64 {

	private B64() {
	}

	/** 把Base64图片数据(可带 data:...;base64, 前缀)解码写入文件,成功返回true */
	public static boolean GenerateImage(String base64, String filePath) {
		if (base64 == null) {
			return false;
		}
		String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(Base64.getMimeDecoder().decode(data));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
