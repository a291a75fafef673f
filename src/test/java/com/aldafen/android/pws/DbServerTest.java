/*
 * Runs the DB Server screen through start, restart and stop on freshly installed packages,
 * checking that only mysqld ever runs.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

/** The DB Server screen starts, restarts and stops the database server alone, and shows its start log. */
public class DbServerTest extends PhoneTest {
	@Test
	public void startsRestartsAndStopsTheDbServerAloneAndShowsItsLog() throws Exception {
		install();
		// without log-error the database server writes to its start log, tmp/db.log
		Files.write(Paths.get(D, "bin/my.cnf"), read("bin/my.cnf").replaceAll("(?m)^log-error.*\n", "").getBytes());
		play("tap DB Server");
		play("tap Start");
		String log = waitFor("DB Server Log", 20000);
		assertTrue(log, log.contains("ready for connections") && !log.contains("Web Server Log"));

		play("back");
		String running = waitFor("Port | 3306", 10000);
		assertTrue(running, running.contains("Status | Running") && running.contains("Port | 3306"));
		// An empty pid list for lighttpd shows that the web server was never started alongside the
		// database server.
		assertEquals("", pids("lighttpd"));
		restartThenStop("mysqld");
	}
}
