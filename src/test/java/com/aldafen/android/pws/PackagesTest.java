/*
 * Drives the app's package lifecycle through the shared phone as a user would: launch, tap the
 * offered button, wait for its toast, then check files under the data folder D and under /sdcard.
 * Each test starts from the folders that PhoneTest clears. The update and uninstall tests first
 * run install() so they have packages to act on. Server checks go through pids and get, so the
 * installed binaries really run on the host.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

/** Install, update and uninstall the server packages. */
public class PackagesTest extends PhoneTest {
	@Test
	public void installUnpacksThisCpusPackagesAndEndsOnHome() throws Exception {
		phone.launch();
		String offer = phone.screen();
		// (?s) lets .* cross the screen's line breaks; the offer must name the CPU family and a
		// size such as "12.5GB.", then show an Install button.
		assertTrue(offer, offer.matches("(?s).*Free space on your device \\((x86|ARM)\\) is [\\d.]+[KMG]?B\\..*\\[Install\\].*"));
		// Device.preparePhone set os.arch to armv7l or i686 for the first launch; aarch64 checks
		// that a 64-bit ARM name also maps to ARM, and the phone rule puts the host's value back
		// after the test.
		System.setProperty("os.arch", "aarch64"); // a 64-bit ARM phone installs the ARM binaries
		phone.launch();
		assertTrue(phone.screen(), phone.screen().contains("Free space on your device (ARM)"));
		phone.command("tap", "Install"); // no screen between: it would take the toast
		// Unpacking copies real binaries, so the wait allows a minute, checked every 200 ms.
		waitFor("toast: Packages installed", 60000);
		assertTrue(phone.screen(), phone.screen().contains("Home (MainActivity)"));
		assertEquals("140817", read("version"));
		assertEquals("admin:pws", read(".auth").trim());
		for (String bin : new String[] { "lighttpd", "php", "mysqld", "msmtp" }) {
			assertTrue(bin, new File(D, "bin/" + bin).canExecute());
			// Only this CPU family's binaries stay, under their plain names; no copy with an -arm
			// or -x86 suffix is left beside them.
			assertFalse(bin, new File(D, "bin/" + bin + "-arm").exists() || new File(D, "bin/" + bin + "-x86").exists());
		}
		assertTrue(new File("/sdcard/pws/www").isDirectory() && new File("/sdcard/pws/logs").isDirectory() && new File("/sdcard/pws/.nomedia").exists());
		// phpMyAdmin is not unpacked with the packages: its folder only holds a placeholder page.
		assertTrue(new String(Files.readAllBytes(Paths.get("/sdcard/pws/phpmyadmin/index.php"))).startsWith("phpMyAdmin is not installed"));
		// A second launch with packages in place goes to Home without the install offer.
		phone.launch();
		assertTrue(phone.screen(), phone.screen().contains("Home (MainActivity)"));
	}

	@Test
	public void updateOfAnOldInstallRenewsThePackagesAndKeepsTheConfigs() throws Exception {
		install();
		// a legacy install: a .core file, no version file
		new File(D, "version").delete();
		new File(D, ".core").createNewFile();
		phone.launch();
		assertTrue(phone.screen(), phone.screen().contains("Update Packages"));
		phone.command("tap", "Update");
		waitFor("toast: Packages updated", 60000);
		assertTrue(phone.screen(), phone.screen().contains("Home (MainActivity)"));
		// The update removes the legacy marker and writes the current version.
		assertFalse(new File(D, ".core").exists());
		assertEquals("140817", read("version"));

		// an unknown old version can't be updated: the screen stays, and a known one then updates
		Files.write(Paths.get(D, "version"), "1".getBytes());
		phone.launch();
		phone.command("tap", "Update");
		// A version the app does not know makes the update fail with its toast, while the Update
		// Packages screen stays shown.
		String failed = waitFor("toast: Update failed", 20000);
		assertTrue(failed, failed.contains("Update Packages"));

		// A known older version, a changed port and an overwritten page show what the update
		// keeps: the edited lighttpd.conf must survive, while www/index.php is restored to the
		// shipped text saved in page.
		Files.write(Paths.get(D, "version"), "140719".getBytes());
		Files.write(Paths.get(D, "bin/lighttpd.conf"), read("bin/lighttpd.conf").replace("server.port = 8080", "server.port = 8081").getBytes());
		String page = read("www/index.php");
		Files.write(Paths.get(D, "www/index.php"), "old".getBytes());
		play("tap Update");
		waitFor("Home (MainActivity)", 60000);
		assertEquals("140817", read("version"));
		assertTrue(read("bin/lighttpd.conf").contains("server.port = 8081"));
		assertEquals(page, read("www/index.php"));
		assertTrue(new File(D, "bin/lighttpd").canExecute());

		Files.write(Paths.get("/sdcard/pws/www/hello.html"), "hello".getBytes());
		play("tap Start");
		// The wait text spans two lines because screen() prints the section heading and its status
		// row on separate lines.
		String running = waitFor("DB SERVER\n  Status | Running", 30000);
		assertTrue(running, running.contains("Port | 8081"));
		// Serving the new file on 8081 proves lighttpd runs with the kept config; get returns "200
		// hello".
		assertEquals("200 hello", get("http://127.0.0.1:8081/hello.html", null));
	}

	@Test
	public void uninstallStopsTheServersRemovesThePackagesAndOffersInstall() throws Exception {
		install();
		play("tap Start");
		waitFor("DB SERVER\n  Status | Running", 30000);
		play("tap Settings");
		play("tap Uninstall Packages");
		play("tap Remove");
		String offer = waitFor("Install Packages", 30000);
		assertTrue(offer, offer.contains("toast: Packages removed") && offer.contains("[Install]"));
		// pgrep finds nothing under D/bin/, so Remove stopped every server as well as deleting.
		assertEquals("", pids(""));
		// Both the data folder's packages and the sdcard's phpMyAdmin and logs folders must be
		// gone.
		for (String path : new String[] { D + "/version", D + "/bin", D + "/.auth", D + "/www", D + "/data/mysql", "/sdcard/pws/phpmyadmin", "/sdcard/pws/logs" }) {
			assertFalse(path, new File(path).exists());
		}
	}
}
