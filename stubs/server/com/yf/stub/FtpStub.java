package com.yf.stub;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServlet;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

/**
 * Stand-in of the FTP server that com.calmeto.util.FTPUtil reads (not part of the product): Apache
 * FtpServer on 127.0.0.1 with the port, the user and the files of stubs/data/ftp.properties; the
 * files (file.&lt;path&gt;=text) are written at start into the folder ftp of the build dir, the user's
 * home.
 */
public class FtpStub {

	public static void start(Map<String, HttpServlet> routes) throws Exception {
		Properties data = new Properties();
		data.load(new InputStreamReader(FtpStub.class.getResourceAsStream("/ftp.properties"), "UTF-8"));
		File root = new File(TerminalStub.buildDir(), "ftp");
		for (String name : data.stringPropertyNames()) {
			if (name.startsWith("file.")) {
				File file = new File(root, name.substring(5));
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), data.getProperty(name).getBytes("UTF-8"));
			}
		}
		FtpServerFactory factory = new FtpServerFactory();
		BaseUser user = new BaseUser();
		user.setName(data.getProperty("user"));
		user.setPassword(data.getProperty("password"));
		user.setHomeDirectory(root.getAbsolutePath());
		factory.getUserManager().save(user);
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(Integer.parseInt(data.getProperty("port")));
		factory.addListener("default", listener.createListener());
		factory.createServer().start();
	}
}
