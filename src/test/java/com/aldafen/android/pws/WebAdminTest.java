package com.aldafen.android.pws;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

/** The Web Admin screen shows the admin URLs while the web server runs, the login from .auth, and opens the browser. */
public class WebAdminTest extends PhoneTest {
	@Test
	public void showsUrlsAndLoginAndOpensTheAdminWhileTheWebServerRuns() throws Exception {
		install();
		// A login other than the installed one, so the screen must read .auth rather than show a
		// default.
		Files.write(Paths.get(D, ".auth"), "boss:s3cret\n".getBytes());
		play("tap Web Admin");
		String stopped = waitFor("User | boss", 5000);
		assertTrue(stopped, stopped.contains("The web server is not running") && stopped.contains("Password | s3cret"));
		// With the server stopped, Open starts no browser.
		assertFalse(play("tap Open").contains("browser:"));

		play("tap Web Server");
		play("tap Start");
		waitFor("Status | Running", 20000);
		play("tap Web Admin");
		String running = waitFor("User | boss", 5000);
		// 14 is the length of "Web Admin URL\n", so urls holds just the lines between that heading
		// and the User row.
		String urls = running.substring(running.indexOf("Web Admin URL\n") + 14, running.indexOf("  User | boss"));
		assertTrue(running, urls.contains("  http://127.0.0.1:9999/\n") && urls.matches("(  http://[^ \n]+:9999/\n)+") && running.contains("Password | s3cret"));
		assertTrue(running, play("tap Open").contains("browser: http://127.0.0.1:9999/"));
	}
}
