package com.calmeto.util;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import com.calmeto.interFace.ConfigurationInterFace;

/**
 * @description: FTP工具类
 */

public class FTPUtil {
	//当前递归所在的上级目录
	private String upFolder = "";
	//所有子文件夹下的所有文件列表
	private ArrayList filelist = new ArrayList();

	/**
	 * Null means not connected. getClient() connects on demand, and close() sets it back to null.
	 */
	private FTPClient client = null;

	private String host;
	private String username;
	private String password;
	private String path = "/";

	/**
	 * getInstance() returns null until setInstance() has been called.
	 */
	private static FTPUtil instance;

	public FTPUtil() {
	}

	public FTPUtil(String host, String username, String password, String path) {
		this.host = host;
		this.username = username;
		this.password = password;
		this.path = path;
	}

	/**
	 * 初始化一个连接
	 */
	public void connect() throws IOException {
		client = new FTPClient();
		client.connect(host);
		client.enterLocalPassiveMode();
		if (!client.login(username, password)) throw new IOException(client.getReplyString());
		// An empty path keeps the login directory instead of changing to it.
		if (path.length() != 0 && !client.changeWorkingDirectory(path)) throw new IOException(client.getReplyString());
		client.setFileType(FTP.BINARY_FILE_TYPE);
	}

	/**
	 * 关闭连接
	 */
	public void close() {
		if (client != null) {
			try {
				client.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// This is cleared even when closing fails, so the next getClient() opens a fresh
			// connection.
			client = null;
		}
	}

	/**
	 * 返回连接的客户端
	 *
	 * @return
	 * @throws IOException
	 */
	public FTPClient getClient() throws IOException {
		if (client == null) connect();
		return client;
	}

	/**
	 * 获取服务器上指定路径的文件和目录
	 *
	 * @param
	 * @return
	 * @throws IOException
	 */
	public ArrayList getFileList(String path) throws IOException {
		// An open connection is needed first, from connect() or getClient(). Any cd done here
		// stays in effect for later calls on this client.
		if (path != null && path.length() != 0 && !client.changeWorkingDirectory(path)) {
			throw new IOException(client.getReplyString());
		}
		ArrayList al = new ArrayList();
		for (FTPFile f : client.listFiles()) {
			al.add(f.getRawListing());
		}
		return al;
	}

	public ArrayList getNameList(String path) throws IOException {
		ArrayList al = new ArrayList();
		for (String s : client.listNames(path)) {
			al.add(s);
		}
		return al;
	}

	/**
	 * 获取指定路径下所有文件
	 *
	 * @param
	 * @return
	 * @throws IOException
	 */
	public ArrayList getAllfileList(String path) throws IOException {
		if (("".equals(path))||path == null) { // 根目录

		} else {
			// upFolder accumulates the path from the starting directory, e.g. "" then "/a" then
			// "/a/b".
			upFolder += ("/" + path);
		}

		// Results pile up in the filelist field across calls. Reset it with setFilelist() before
		// starting a new walk.
		ArrayList fileList = getFileList(path);
		String fileOrFolder = null;
		String fileName = null;
		Iterator iter = fileList.iterator();
		while (iter.hasNext()) {
			fileOrFolder = (String) iter.next();
			fileName = getFileName(fileOrFolder);
			if (isDir(fileOrFolder)) { // 是目录，则递归读取
				getAllfileList(fileName);
				upFolder = upFolder.substring(0, upFolder.lastIndexOf("/" + fileName));
			} else { // 是文件，加入文件列表
				// substring(1) drops the leading slash, so upFolder "/a" and file "x.txt" give
				// "a/x.txt".
				filelist.add((upFolder + "/" + fileName).substring(1));
			}
		}
		// Only a walk that changed into path goes back up; the start folder stays current.
		if (path != null && path.length() != 0) client.changeToParentDirectory();
		return filelist;
	}

	/**
	 * 判断是文件目录还是文件
	 *
	 * @param line
	 * @return
	 */
	public boolean isDir(String line) {
		// Any "d" in the first field counts, so "drwxr-xr-x" is a directory and "-rw-rw-rw-" is
		// not.
		if (((String) parseLine(line).get(0)).indexOf("d") != -1)
			return true;
		return false;
	}

	/**
	 * 判断是否是文件
	 *
	 * @param line
	 * @return
	 */
	public boolean isFile(String line) {
		return !isDir(line);
	}

	/**
	 * 格式化一个文件或目录
	 *
	 * @param line
	 * @return
	 */
	private ArrayList parseLine(String line) {
		// Runs of spaces produce no empty tokens. For the sample line this gives permissions at 0,
		// size at 4, date at 5 to 7 and name at 8.
		ArrayList fields = new ArrayList();
		/*
		 * -rw-rw-rw- 1 ftp ftp 95377 Jul 31 08:36
		 * jnxr_57-JPG-ACTS-91731F1DE4OM.JPG
		 */
		StringTokenizer st = new StringTokenizer(line, "   ");
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			fields.add(s);
		}
		return fields;
	}

	/**
	 * 获取文件名称
	 *
	 * @param line
	 * @return
	 */
	public String getFileName(String line) {
		// Lines with fewer than nine tokens throw IndexOutOfBoundsException. The name is the rest
		// of the line after the eighth token, so names with spaces stay whole.
		return line.trim().split(" +", 9)[8];
	}

	/**
	 * 获取文件大小
	 *
	 * @param line
	 * @return
	 */
	public String getFileSize(String line) {
		return (String) parseLine(line).get(4);
	}

	/**
	 * 获取文件创建日期
	 *
	 * @param line
	 * @return
	 */
	public String getFileDate(String line) {
		ArrayList a = parseLine(line);
		return (String) a.get(5) + "   " + (String) a.get(6) + "   " + (String) a.get(7);
	}

	/**
	 * 获取文件内容字节流
	 *
	 * @param filename
	 * @return
	 * @throws IOException
	 */
	public InputStream getFileAsStream(String filename) throws IOException {
		InputStream is = client.retrieveFileStream(filename);
		if (is == null) throw new FileNotFoundException(filename);
		// The caller owns the returned stream and must close it; closing it also completes the
		// transfer on the control connection, so later commands read their own replies.
		return new FilterInputStream(is) {
			public void close() throws IOException {
				if (in == null) return;
				super.close();
				in = null;
				client.completePendingCommand();
			}
		};
	}

	public static void main(String[] a) {


		FTPUtil ftp = new FTPUtil(ConfigurationInterFace.getValue("ftpHost"), "ftpuser", "YOUR_PASSWORD","");
		try {
			System.out.println("xxxxx");
			ftp.connect();
			System.out.println(ftp.path);
			System.out.println("xxxxx");
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			ftp.close();
		}
	}

	public String getUpFolder() {
		return upFolder;
	}

	public void setUpFolder(String upFolder) {
		this.upFolder = upFolder;
	}

	public ArrayList getFilelist() {
		return filelist;
	}

	public void setFilelist(ArrayList filelist) {
		this.filelist = filelist;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public static FTPUtil getInstance() {
		return instance;
	}

	public static void setInstance(FTPUtil instance) {
		FTPUtil.instance = instance;
	}

	/**
	 * This replaces the connection without closing the previous one.
	 */
	public void setClient(FTPClient client) {
		this.client = client;
	}
}
