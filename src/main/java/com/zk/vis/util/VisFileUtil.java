/*
 * Builds the auto-login batch text for a visit terminal and zips a directory tree.
 */
package com.zk.vis.util;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang.StringUtils;

/**
 * 功能:来访终端自动登录脚本与压缩包
 */
public class VisFileUtil {

	/**
	 * 生成visLogin.bat: 等待delayTime秒后在浏览器中打开服务器地址
	 */
	public static void writeScript(String serverIp, String serverPort, String delayTime, StringBuffer out) {
		// An empty IP falls back to the loopback default, and the port is added only when given;
		// an empty IP with port 8080 gives a URL ending in :8080/.
		String host = StringUtils.defaultIfEmpty(serverIp, "127.0.0.1");
		if (StringUtils.isNotEmpty(serverPort)) {
			host += ":" + serverPort;
		}
		out.append("@echo off\r\n");
		out.append("timeout /t ").append(StringUtils.defaultIfEmpty(delayTime, "3")).append(" /nobreak >nul\r\n");
		// The empty quoted string is the window title for start, so the quoted URL is opened
		// rather than taken as the title.
		out.append("start \"\" \"http://").append(host).append("/\"\r\n");
		out.append("exit\r\n");
	}

	/**
	 * 将目录压缩为同级的"目录名.zip"
	 */
	public static void zip(String directoryPath) throws Exception {
		File directory = new File(directoryPath);
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(directoryPath + ".zip"))) {
			// Entry names start with the directory's own name, so unzipping recreates that folder;
			// empty directories add no entry.
			zip(zos, directory, directory.getName());
		}
	}

	private static void zip(ZipOutputStream zos, File file, String name) throws Exception {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				zip(zos, child, name + "/" + child.getName());
			}
			return;
		}
		zos.putNextEntry(new ZipEntry(name));
		Files.copy(file.toPath(), zos);
		zos.closeEntry();
	}
}
