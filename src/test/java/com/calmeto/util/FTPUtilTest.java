/*
 * Connects FTPUtil to the FTP host named in configuration and checks recursive listing, directory
 * and file detection, size and date parsing, and reading files as streams, closing the connection
 * in finally.
 */
package com.calmeto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.stub.StubServer;

public class FTPUtilTest {

	@BeforeClass
	public static void start() throws Exception {
		StubServer.start();
	}

	@Test
	public void walksTheTreeAndReadsAFileButNotAMissingOne() throws Exception {
		FTPUtil ftp = new FTPUtil(ConfigurationInterFace.getValue("ftpHost"), "ftpuser", "YOUR_PASSWORD", "");
		try {
			ftp.connect();
			ArrayList all = ftp.getAllfileList("");
			// An empty start folder lists all four files recursively, each as its path relative to
			// the root, including a name that contains a space.
			assertEquals(4, all.size());
			assertTrue(all.toString(), all.contains("notice.txt") && all.contains("photo/hotel1001.jpg") && all.contains("photo/2015/hotel1002.jpg")
					&& all.contains("photo/2015/photo/hotel 1003.jpg"));
			String dir = null, file = null;
			// Each line of the raw listing is classified, and the last directory and the last file
			// seen are kept.
			for (Object line : ftp.getFileList("photo")) {
				if (ftp.isDir((String) line)) dir = (String) line;
				if (ftp.isFile((String) line)) file = (String) line;
			}
			assertEquals("2015", ftp.getFileName(dir));
			assertEquals("hotel1001.jpg", ftp.getFileName(file));
			// The size comes back as text: the content front of hotel 1001 is 19 bytes.
			assertEquals("19", ftp.getFileSize(file));
			assertEquals(3, ftp.getFileDate(file).split("   ").length);
			assertTrue(ftp.getNameList("2015").toString().contains("hotel1002.jpg"));
			try {
				// A missing file must throw FileNotFoundException rather than return an empty
				// stream.
				ftp.getFileAsStream("hotel9999.jpg");
				throw new AssertionError("missing file read");
			} catch (FileNotFoundException e) {
				// the mistake the code checks
			}
			InputStream in = ftp.getFileAsStream("hotel1001.jpg");
			assertEquals("front of hotel 1001", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
		} finally {
			ftp.close();
		}
	}

	@Test
	public void walksTheStartFolderThenReadsTwoFiles() throws Exception {
		FTPUtil ftp = new FTPUtil(ConfigurationInterFace.getValue("ftpHost"), "ftpuser", "YOUR_PASSWORD", "photo");
		try {
			ftp.connect();
			// A null path lists from the start folder photo, giving three paths relative to it.
			ArrayList all = ftp.getAllfileList(null);
			assertEquals(3, all.size());
			assertTrue(all.toString(), all.contains("hotel1001.jpg") && all.contains("2015/hotel1002.jpg"));
			// Closing one stream and then opening another must work, so each read leaves the
			// connection usable.
			ftp.getFileAsStream("hotel1001.jpg").close();
			InputStream in = ftp.getFileAsStream("hotel1001.jpg");
			assertEquals("front of hotel 1001", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
		} finally {
			ftp.close();
		}
	}
}
