package com.yf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Test helper: what a job prints on System.out while it runs.
 */
public class Printed {

	public interface Job {
		void run() throws Exception;
	}

	public static String by(Job job) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush and UTF-8 so buf holds every printed char before it is decoded.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			job.run();
		} finally {
			// Restored in finally so a failing job still gives System.out back.
			System.setOut(old);
		}
		return buf.toString("UTF-8");
	}
}
