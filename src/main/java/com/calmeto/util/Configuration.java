/*
 * Loads config.properties from the classpath root once, when the class is initialised, and serves
 * its keys through one shared instance; getValue returns null for an undefined key.
 */
package com.calmeto.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Configuration 读取类路径下的配置文件 config.properties (UTF-8).
 */
public class Configuration {

	private static Configuration configuration = new Configuration();

	private Properties properties = new Properties();

	private Configuration() {
		// A missing resource leaves the stream null, the reader built from it then throws, and
		// class initialisation fails.
		InputStream in = Configuration.class.getResourceAsStream("/config.properties");
		try {
			properties.load(new java.io.InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("config.properties", e);
		}
	}

	public static Configuration getInstance() {
		return configuration;
	}

	public String getValue(String key) {
		return properties.getProperty(key);
	}
}
