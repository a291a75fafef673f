/*
 * Exercises the Home panel on installed packages. Both servers must start, serve pages, restart
 * with new processes and stop with none left. The status scan must also keep finding the servers
 * while other processes end.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import org.junit.Test;

/** The Home panel starts, restarts and stops both servers and shows their status. */
public class HomeTest extends PhoneTest {
	@Test
	public void startShowsAndServesBothRestartRestartsBothStopEndsEveryProcess() throws Exception {
		install();
		// The PHP joins two strings, so the reply "hello from php" can appear only if PHP ran the
		// file, not if it was served as plain text.
		Files.write(Paths.get("/sdcard/pws/www/index.php"), "<?php echo 'hello from ' . 'php';".getBytes());

		play("tap Start");
		String home = waitFor("PHP Processes | 3", 30000);
		assertTrue(home, home.matches("(?s).*WEB SERVER\n  Status \\| Running\n  IP \\| [^\n]*127\\.0\\.0\\.1[^\n]*\n  Port \\| 8080\n"
				+ "  PHP Processes \\| 3\n  Uptime \\| \\d[^\n]*s\n  Current Connections \\| \\d+\n  Total Connections \\| \\d+\n"
				+ "  Traffic \\| \\d[^\n]* [KMG]B\n  DB SERVER\n  Status \\| Running\n  IP \\| [^\n]*127\\.0\\.0\\.1[^\n]*\n  Port \\| 3306\n.*"));
		assertTrue(home, home.contains("[Stop]") && !home.contains("[Start]") && !home.contains("[Restart]"));
		assertEquals("200 hello from php", get("http://127.0.0.1:8080/", null));
		// Port 9999 serves the web admin: it answers 401 without credentials and 200 with
		// admin:pws.
		assertTrue(get("http://127.0.0.1:9999/", null).startsWith("401 "));
		String admin = get("http://127.0.0.1:9999/", "admin:pws");
		assertTrue(admin, admin.startsWith("200 ") && admin.contains("PWS Web Admin"));

		// next and prev switch between the Stop and Restart buttons; the test leaves the panel on
		// Restart.
		String next = play("tap next");
		assertTrue(next, next.contains("[Restart]") && !next.contains("[Stop]"));
		String prev = play("tap prev");
		assertTrue(prev, prev.contains("[Stop]") && !prev.contains("[Restart]"));
		play("tap next");
		String web = pids("lighttpd"), db = pids("mysqld");
		play("tap Restart");
		String restarted = waitFor("Status | Running", 30000);
		assertFalse(restarted, restarted.contains("failed"));
		// Each restarted server must have pids, and they must differ from the ones captured before
		// the restart.
		assertFalse(pids("lighttpd").isEmpty() || pids("lighttpd").equals(web));
		assertFalse(pids("mysqld").isEmpty() || pids("mysqld").equals(db));

		play("tap prev");
		play("tap Stop");
		String stopped = waitFor("DB SERVER\n  Status | Stopped", 20000);
		assertTrue(stopped, stopped.contains("WEB SERVER\n  Status | Stopped") && stopped.contains("[Start]"));
		assertEquals("", pids(""));
	}

	/** Processes that end while /proc is scanned are skipped: the servers after them are still found. */
	@Test
	public void statusScanOutlivesProcessesThatEnd() throws Exception {
		install();
		List<Process> sleepers = new ArrayList<>(); // started first, so listed before the servers
		for (int i = 0; i < 200; i++) sleepers.add(new ProcessBuilder("sleep", "60").start());
		try {
			play("tap Start");
			waitFor("DB SERVER\n  Status | Running", 30000);
			ServerController controller = new ServerController(phone.activity());
			// A thread destroys the sleepers 5 ms apart, about 1 s in all. Meanwhile the loop
			// rescans, and every scan must still find both WEB and DB.
			Thread ending = new Thread(() -> sleepers.forEach(p -> { p.destroy(); LockSupport.parkNanos(5000000); }));
			ending.start();
			while (ending.isAlive()) {
				Map running = controller.getRunningProcesses();
				assertTrue(running.toString(), running.containsValue("WEB") && running.containsValue("DB"));
			}
		} finally {
			// Destroys any sleepers still left if an assertion failed partway through the loop.
			sleepers.forEach(Process::destroy);
		}
	}
}
