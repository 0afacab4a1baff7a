/*
 * Appends timestamped lines to a per-day file in a log directory relative to the working
 * directory.
 */
package com.yf.system.atom.component;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志: 每条一行, 按日期写入 log/yyyy-MM-dd.log.
 */
public class WriteLog {

	/**
	 * Synchronized, so lines from concurrent callers in this JVM do not interleave; one Date gives
	 * both file name and timestamp, and IO errors are printed, not thrown.
	 */
	public static synchronized void write(String title, String text) {
		Date now = new Date();
		new java.io.File("log").mkdirs();
		String file = "log/" + new SimpleDateFormat("yyyy-MM-dd").format(now) + ".log";
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now) + " [" + title + "] " + text + "\r\n");
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
