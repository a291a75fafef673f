/*
 * Starts the web server alone from its screen and checks its start log, then its status rows and
 * processes, and ends with restartThenStop on lighttpd.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

/** The Web Server screen starts, restarts and stops the web server alone, and shows its start log. */
public class WebServerTest extends PhoneTest {
	@Test
	public void startsRestartsAndStopsTheWebServerAloneAndShowsItsLog() throws Exception {
		install();
		// without an error log file lighttpd writes to its start log, tmp/web.log
		Files.write(Paths.get(D, "bin/lighttpd.conf"), read("bin/lighttpd.conf").replaceAll("(?m)^server\\.errorlog.*\n", "").getBytes());
		play("tap Web Server");
		play("tap Start");
		// The log screen appears after Start and must show lighttpd's own start line.
		String log = waitFor("Web Server Log", 20000);
		assertTrue(log, log.contains("server started"));

		play("back");
		// Back on the status screen, waits until it counts three PHP processes.
		String running = waitFor("PHP Processes | 3", 10000);
		assertTrue(running, running.contains("Status | Running") && running.contains("Port | 8080"));
		// This screen must not start the database server.
		assertEquals("", pids("mysqld"));
		restartThenStop("lighttpd");
	}
}
