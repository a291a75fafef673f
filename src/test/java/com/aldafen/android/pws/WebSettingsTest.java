/*
 * Checks the two lighttpd screens against the lighttpd.conf that install ships. Web Server
 * Settings edits the admin socket's port and the login in .auth; the Lighttpd screen edits
 * top-level settings. Saving a row rewrites only its line, and the tests read the file back to see
 * what else is kept.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

/** Web Server Settings and its Lighttpd screen on the shipped lighttpd.conf. */
public class WebSettingsTest extends PhoneTest {
	static final String CONF = "bin/lighttpd.conf";

	/** The Web Admin port row reads the admin socket and rewrites only it; Login Password writes .auth. */
	@Test
	public void webAdminPortAndPassword() throws Exception {
		install();
		String shipped = read(CONF);
		play("tap Web Server Settings");
		waitFor("Login Password", 3000);
		assertEquals("9999", row("Port"));
		play("tap Port");
		play("type 9998");
		play("tap Save");
		assertEquals("9998", row("Port"));
		// Only the socket header changes; otherwise the saved file equals the shipped text without
		// its trailing whitespace.
		assertEquals(shipped.replace("\"0.0.0.0:9999\" {", "\"0.0.0.0:9998\" {").trim(), read(CONF));
		play("tap Login Password");
		play("type s3cret");
		play("tap Save");
		// The user stays admin; only the password is replaced, with no newline after it.
		assertEquals("admin:s3cret", read(".auth"));
		play("tap Settings");
		play("tap Web Server Settings");
		waitFor("Login Password", 3000);
		assertEquals("9998", row("Port")); // the rewritten block still reads back
	}

	/** The Lighttpd screen shows the shipped settings and saves the server port. */
	@Test
	public void lighttpdPort() throws Exception {
		install();
		openLighttpd();
		// The row shows only the root's last folder name, "www".
		assertEquals("www", row("Document Root"));
		play("tap Port");
		play("type 8081");
		play("tap Save");
		assertEquals("8081", row("Port"));
		// The new port replaces the shipped line in the same "key = value " form.
		assertTrue(read(CONF), read(CONF).contains("\nserver.port = 8081 \n"));
	}

	/**
	 * updateConfig keeps a trailing comment and leaves lines in { } blocks alone; loadSettings strips
	 * quotes and reads only top-level settings; Edit Config writes the whole text and refreshes every row.
	 */
	@Test
	public void lighttpdRewriteRules() throws Exception {
		install();
		String root = "server.document-root = \"/sdcard/pws/www\"";
		// A trailing comment on the top-level document root, to check that saving keeps it.
		Files.write(Paths.get(D, CONF), read(CONF).replace(root, root + " # site").getBytes());
		openLighttpd();
		play("tap Document Root");
		// The edit field holds the top-level root, not the one inside the admin block.
		assertTrue(phone.screen().contains("{/sdcard/pws/www}")); // not the admin block's www/
		play("type /sdcard/site");
		play("tap Save");
		assertEquals("site", row("Document Root"));
		String conf = read(CONF);
		assertTrue(conf, conf.contains("\nserver.document-root = \"/sdcard/site\" # site\n"));
		// The tab-indented root inside the admin block is left as shipped.
		assertTrue(conf, conf.contains("\n\tserver.document-root = \"/data/data/com.aldafen.android.pws/www/\"\n"));

		// A top-level port, a block with its own port 1, and a top-level root with no trailing
		// newline.
		String text = "server.port = 8090\n$SERVER[\"socket\"] == \"0.0.0.0:9999\" {\nserver.port = 1\n}\nserver.document-root = \"/sdcard/x/y\"";
		play("tap Edit Config");
		play("type " + text);
		play("tap Save");
		assertEquals(text, read(CONF));
		// 8090, not 1: settings inside the block are not read.
		assertEquals("8090", row("Port"));
		// "/sdcard/x/y" shows as its last segment, "y".
		assertEquals("y", row("Document Root"));
		// Settings missing from the new text give no row.
		assertNull(row("PHP Child Process"));
		assertNull(row("Dir Listing"));
	}

	void openLighttpd() throws Exception {
		play("tap Web Server Settings");
		play("tap Lighttpd");
		waitFor("Dir Listing", 3000);
	}
}
