/*
 * Checks the PHP settings screen against the php.ini that install ships. Each row's tap edits or
 * toggles one setting; the file is read back to see the exact line written, and the rows are read
 * with row(). Edit Config replaces the whole file, after which rows for keys no longer present
 * disappear.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

/** PHP settings on the shipped php.ini. */
public class PhpSettingsTest extends PhoneTest {
	/**
	 * php.ini relative to the data folder, as read() takes it.
	 */
	static final String INI = "bin/php.ini";

	/** The PHP screen shows the shipped settings and saves the memory limit. */
	@Test
	public void memoryLimit() throws Exception {
		install();
		openPhp();
		assertEquals("UTC", row("Date Timezone"));
		play("tap Memory Limit");
		play("type 256M");
		play("tap Save");
		assertEquals("256M", row("Memory Limit"));
		// Settings are written as "key = value " on their own line, with a trailing space.
		assertTrue(read(INI), read(INI).contains("\nmemory_limit = 256M \n"));
	}

	/**
	 * display_errors reads 1 as On and toggles; send mail turns SMTP into sendmail_path and back; the
	 * Error Logs row writes error_log; the timezone is quoted; Edit Config writes the text and refreshes every row.
	 */
	@Test
	public void phpIniRules() throws Exception {
		install();
		// A numeric 1 in place of On, to see the row still read it as On.
		Files.write(Paths.get(D, INI), read(INI).replace("display_errors = On", "display_errors = 1").getBytes());
		openPhp();
		assertEquals("On", row("Display Errors"));
		play("tap Display Errors");
		assertEquals("Off", row("Display Errors"));
		// Toggling writes the word Off, not 0.
		assertTrue(read(INI), read(INI).contains("\ndisplay_errors = Off \n"));
		play("tap Display Errors");
		assertEquals("On", row("Display Errors"));

		play("tap MSMTP");
		assertEquals("Enable", row("MSMTP"));
		String ini = read(INI);
		// Enabling MSMTP replaces the SMTP line with a quoted sendmail_path to the packaged msmtp.
		assertTrue(ini, ini.contains("\nsendmail_path = '/data/data/com.aldafen.android.pws/bin/msmtp -t' \n") && !ini.contains("SMTP ="));
		play("tap MSMTP");
		assertEquals("Disable", row("MSMTP"));
		ini = read(INI);
		// Disabling does the reverse: SMTP comes back as localhost and sendmail_path goes.
		assertTrue(ini, ini.contains("\nSMTP = localhost \n") && !ini.contains("sendmail_path"));

		play("tap Error Logs");
		play("type /sdcard/pws/logs/php.log");
		play("tap Save");
		// The row shows only the log's file name: "php.log" from the full path.
		assertEquals("php.log", row("Error Logs"));
		play("tap Date Timezone");
		play("type Asia/Jakarta");
		play("tap Save");
		assertEquals("Asia/Jakarta", row("Date Timezone"));
		ini = read(INI);
		// error_log is written bare, date.timezone in double quotes.
		assertTrue(ini, ini.contains("\nerror_log = /sdcard/pws/logs/php.log \n") && ini.contains("\ndate.timezone = \"Asia/Jakarta\" \n"));

		String text = "memory_limit = 64M\ndisplay_errors = off\nsendmail_path = /bin/true\nerror_log = /tmp/x.log";
		play("tap Edit Config");
		play("type " + text);
		play("tap Save");
		// The file holds exactly the typed text, with no newline added.
		assertEquals(text, read(INI));
		assertEquals("64M", row("Memory Limit"));
		// Keys absent from the new text give no row at all.
		assertNull(row("Error Reporting"));
		assertEquals("Off", row("Display Errors"));
		assertNull(row("Date Timezone"));
		// Any sendmail_path, even /bin/true, shows MSMTP as Enable; a lower-case "off" reads as
		// Off.
		assertEquals("Enable", row("MSMTP"));
		assertEquals("x.log", row("Error Logs"));
	}

	void openPhp() throws Exception {
		play("tap Web Server Settings");
		play("tap PHP");
		waitFor("Memory Limit", 3000);
	}
}
