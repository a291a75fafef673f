/*
 * Tests the phpMyAdmin package as the DB Server Settings screen offers it: the dialog shows
 * Install, Update or Remove according to what is in /sdcard/pws/phpmyadmin, and each action ends
 * in a toast the test waits for. Device's network answers downloads from the local zip named by
 * the pws.phpmyadmin.zip property, which two tests point elsewhere and then put back. Pages are
 * fetched from the real lighttpd on port 8080, and the MySQL user table is compared byte by byte.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** phpMyAdmin install, update and remove from DB Server Settings; Reset MySQL User. */
public class PhpMyAdminTest extends PhoneTest {
	/**
	 * The phpMyAdmin folder on external storage, where install unpacks and remove empties.
	 */
	static final String PMA = "/sdcard/pws/phpmyadmin";

	@Test
	public void installsUpdatesAndRemovesPhpMyAdmin() throws Exception {
		install();
		// Both servers run, so the installed page can be served and can list databases.
		play("tap Start");
		waitFor("DB SERVER\n  Status | Running", 30000);
		play("tap DB Server Settings");

		assertTrue(play("tap phpMyAdmin").contains("phpMyAdmin is not installed"));
		phone.command("tap", "Install"); // no screen between: it would take the toast
		waitFor("toast: Packages installed", 20000);
		String config = new String(Files.readAllBytes(Paths.get(PMA, "config.inc.php")));
		// The installed config comes from the sample with AllowNoPassword set to true; no "=
		// false" setting may remain.
		assertTrue(config, config.contains("$cfg['Servers'][$i]['AllowNoPassword'] = true;") && !config.contains("= false"));
		// The zip, its unpacked folder and the sample are all cleaned up, leaving the files
		// directly in PMA.
		assertFalse(new File(PMA, "config.sample.inc.php").exists() || new File(PMA, "phpMyAdmin-4.1.14.1-english.zip").exists()
				|| new File(PMA, "phpMyAdmin-4.1.14.1-english").exists());
		String page = get("http://127.0.0.1:8080/phpmyadmin/", null);
		// The database names come from mysqld through PHP, so this checks that lighttpd, php and
		// mysqld work together.
		assertTrue(page, page.startsWith("200 ") && page.contains(">information_schema</a>") && page.contains(">mysql</a>"));

		String installed = play("tap phpMyAdmin");
		// With a current README, the dialog offers only Remove.
		assertTrue(installed, installed.contains("phpMyAdmin is installed.") && installed.contains("[Remove]") && !installed.contains("[Update]"));
		play("tap Cancel");
		Path readme = Paths.get(PMA, "README");
		// The version in README decides the dialog: lowering it makes the next dialog offer
		// Update.
		Files.write(readme, new String(Files.readAllBytes(readme)).replace("Version 4.1.14.1", "Version 4.0.10").getBytes());
		String old = play("tap phpMyAdmin");
		assertTrue(old, old.contains("New version of phpMyAdmin") && old.contains("[Update]") && old.contains("[Remove]"));
		phone.command("tap", "Update");
		waitFor("toast: Packages updated", 20000);
		assertTrue(new String(Files.readAllBytes(readme)).contains("Version 4.1.14.1"));
		assertTrue(get("http://127.0.0.1:8080/phpmyadmin/", null).contains(">mysql</a>"));

		play("tap phpMyAdmin");
		phone.command("tap", "Remove");
		waitFor("toast: Packages removed", 10000);
		// Remove empties the folder but keeps it: list gives an empty array, not null.
		assertArrayEquals(new String[0], new File(PMA).list());

		// an old version's dialog removes it too
		play("tap phpMyAdmin");
		phone.command("tap", "Install");
		waitFor("toast: Packages installed", 20000);
		// A README holding only an old version line must still lead to a dialog with Remove.
		Files.write(readme, "Version 4.0.10\n".getBytes());
		play("tap phpMyAdmin");
		phone.command("tap", "Remove");
		waitFor("toast: Packages removed", 10000);
		assertArrayEquals(new String[0], new File(PMA).list());
	}

	/** A downloaded zip with no folder entries installs all the same. */
	@Test
	public void installsAZipWithoutFolderEntries() throws Exception {
		install();
		play("tap DB Server Settings");
		File zip = File.createTempFile("phpMyAdmin", ".zip");
		// Entries are written under their folder name only, with no entry for the folder itself.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : new String[] { "README", "index.php", "config.sample.inc.php" }) {
				out.putNextEntry(new ZipEntry("phpMyAdmin-4.1.14.1-english/" + name));
				// The file contents come from the copy of phpMyAdmin under stubs/phpmyadmin.
				out.write(Files.readAllBytes(Paths.get("stubs/phpmyadmin/phpMyAdmin-4.1.14.1-english", name)));
			}
		}
		String original = System.getProperty("pws.phpmyadmin.zip");
		try {
			System.setProperty("pws.phpmyadmin.zip", zip.getPath());
			play("tap phpMyAdmin");
			phone.command("tap", "Install"); // no screen between: it would take the toast
			waitFor("toast: Packages installed", 20000);
		} finally {
			// Puts the earlier zip path back before the temp zip is deleted, so later tests
			// download the usual zip.
			System.setProperty("pws.phpmyadmin.zip", original);
			zip.delete();
		}
		String[] files = new File(PMA).list();
		Arrays.sort(files);
		// Sorted in String order, so the upper-case README comes before the lower-case names; the
		// sample has become config.inc.php.
		assertArrayEquals(new String[] { "README", "config.inc.php", "index.php" }, files);
	}

	@Test
	public void failedOrCancelledDownloadReportsItsMessage() throws Exception {
		install();
		play("tap DB Server Settings");
		String zip = System.getProperty("pws.phpmyadmin.zip");
		try {
			// The device's network opens a file at this path, and the missing file's error text
			// must reach the toast.
			System.setProperty("pws.phpmyadmin.zip", "/nonexistent/phpMyAdmin.zip"); // the download is not found
			play("tap phpMyAdmin");
			phone.command("tap", "Install"); // no screen between: it would take the toast
			String failed = waitFor("toast: Install failed: ", 10000);
			assertTrue(failed, failed.contains("/nonexistent/phpMyAdmin.zip"));
		} finally {
			System.setProperty("pws.phpmyadmin.zip", zip);
		}
		// A failed download leaves nothing unpacked.
		assertFalse(new File(PMA, "README").exists());

		// a slow download: its task waits while the user cancels the progress dialog
		ShadowPausedAsyncTask.overrideExecutor(task -> {});
		play("tap phpMyAdmin");
		play("tap Install");
		// Back goes to the showing progress dialog, and its cancel must end the install with this
		// message.
		phone.command("back", "");
		waitFor("toast: Install failed: Download Cancelled", 5000);
		// null puts Robolectric's executor back; left replaced, every later AsyncTask in this test
		// would never run.
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertEquals(null, phone.dialog());
		assertFalse(new File(PMA, "README").exists());

		// offline (mobile data off; wifi is off already), the install isn't tried
		ConnectivityManager network = (ConnectivityManager) phone.activity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With mobile data marked disconnected and wifi off, the app finds no connection.
		shadowOf(network.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		play("tap phpMyAdmin");
		// The check happens before any dialog: the toast shows at once and no progress dialog
		// opens.
		assertTrue(play("tap Install").contains("toast: Internet Connection Unavaliable"));
		assertEquals(null, phone.dialog());
	}

	@Test
	public void resetMySqlUserWritesTheUserTableAndFixesThePhpMyAdminConfig() throws Exception {
		install();
		// The user table's data file; its bytes before the dialog show whether Cancel wrote
		// anything.
		Path user = Paths.get(D, "data/mysql/user.MYD");
		byte[] before = Files.readAllBytes(user);
		// A sample config that denies empty passwords, so the test can see Reset turn it into
		// config.inc.php with true.
		Files.write(Paths.get(PMA, "config.sample.inc.php"), "<?php\n$cfg['Servers'][$i]['AllowNoPassword'] = false;\n".getBytes());
		play("tap DB Server Settings");

		play("tap Reset MySQL User");
		play("tap Cancel");
		// Cancel leaves the table unchanged byte for byte.
		assertArrayEquals(before, Files.readAllBytes(user));
		assertTrue(play("tap Reset MySQL User").contains("hard reset MySQL user table"));
		assertTrue(play("tap Save").contains("toast: Saved"));
		// ISO-8859-1 maps each byte to one char, so the binary table decodes without loss and host
		// names can be searched.
		String table = new String(Files.readAllBytes(user), "ISO-8859-1");
		assertTrue(table, table.contains("localhost") && table.contains("root") && table.contains("127.0.0.1"));
		// The sample's text is kept except that false becomes true, written as config.inc.php.
		assertEquals("<?php\n$cfg['Servers'][$i]['AllowNoPassword'] = true;\n", new String(Files.readAllBytes(Paths.get(PMA, "config.inc.php"))));
		assertFalse(new File(PMA, "config.sample.inc.php").exists());
	}
}
