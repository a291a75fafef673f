/*
 * Drives the MSMTP screen, opened from Web Server Settings, against the msmtprc that the install
 * writes, checking both the rows on screen and the file on disk.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** MSMTP settings on the shipped msmtprc. */
public class MsmtpSettingsTest extends PhoneTest {
	static final String RC = "bin/msmtprc";

	/** The MSMTP screen shows the shipped settings and saves the host. */
	@Test
	public void host() throws Exception {
		install();
		openMsmtp();
		assertEquals("pws@localhost", row("From"));
		play("tap Host");
		play("type smtp.example.com");
		play("tap Save");
		assertEquals("smtp.example.com", row("Host"));
		// msmtprc lines hold the key and the value separated by a space, and are written with a
		// trailing space before the newline.
		assertTrue(read(RC), read(RC).contains("\nhost smtp.example.com \n"));
	}

	/** A password with $ and \ is written literally; Auth toggles on and off; Edit Config writes the text and refreshes every row. */
	@Test
	public void msmtprcRules() throws Exception {
		install();
		openMsmtp();
		play("tap Password");
		// $1 and \ are what a Java regex replacement would treat as a group reference and an
		// escape; the file must hold them exactly as typed.
		play("type pa$1\\x");
		play("tap Save");
		assertEquals("pa$1\\x", row("Password"));
		assertTrue(read(RC), read(RC).contains("\npassword pa$1\\x \n"));
		// Each tap flips Auth between on and off, shown on screen as On and Off.
		play("tap Auth");
		assertEquals("On", row("Auth"));
		assertTrue(read(RC), read(RC).contains("\nauth on \n"));
		play("tap Auth");
		assertEquals("Off", row("Auth"));
		assertTrue(read(RC), read(RC).contains("\nauth off \n"));

		// from and password are left out of this text, so those rows come back null, and Logs File
		// shows only the file name, m.log.
		String text = "host mail.example.com\nport 587\nauth on\nuser bob\nlogfile /tmp/m.log";
		play("tap Edit Config");
		play("type " + text);
		play("tap Save");
		assertEquals(text, read(RC));
		assertEquals("mail.example.com", row("Host"));
		assertEquals("587", row("Port"));
		assertEquals("On", row("Auth"));
		assertNull(row("From"));
		assertEquals("bob", row("User"));
		assertNull(row("Password"));
		assertEquals("m.log", row("Logs File"));
	}

	void openMsmtp() throws Exception {
		play("tap Web Server Settings");
		play("tap MSMTP");
		waitFor("Logs File", 3000);
	}
}
