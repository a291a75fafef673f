/*
 * Drives the DB Server Settings screen against the my.cnf that the install writes, checking both
 * the rows on screen and the file on disk after each change.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** DB Server Settings on the shipped my.cnf. */
public class DbSettingsTest extends PhoneTest {
	static final String CNF = "bin/my.cnf";

	/** The DB Server Settings screen shows the shipped settings and saves the port. */
	@Test
	public void port() throws Exception {
		install();
		openDbSettings();
		assertEquals("100", row("Max Connections"));
		play("tap Port");
		play("type 3307");
		play("tap Save");
		assertEquals("3307", row("Port"));
		// Saved values are written as key=value with a space before the newline, so the check
		// includes that space.
		assertTrue(read(CNF), read(CNF).contains("\nport=3307 \n"));
	}

	/**
	 * An unknown key returns false and leaves the file; the charset writes both keys; the storage
	 * engine cycles and wraps; Edit Config writes the text and refreshes every row.
	 */
	@Test
	public void myCnfRules() throws Exception {
		install();
		openDbSettings();
		String shipped = read(CNF);
		PreferencesFragment fragment = (PreferencesFragment) ((MainActivity) phone.activity()).getSupportFragmentManager().findFragmentById(R.id.container);
		// socket is a key the screen doesn't manage, so the save is refused and the file must stay
		// exactly as shipped.
		assertFalse(fragment.saveConfigValue("socket", "/tmp/x.sock"));
		assertEquals(shipped, read(CNF));

		play("tap Default Character");
		play("type latin1");
		play("tap Save");
		assertEquals("latin1", row("Default Character"));
		String cnf = read(CNF);
		assertTrue(cnf, cnf.contains("\ndefault-character-set=latin1 \n") && cnf.contains("\ncharacter-set-server=latin1 \n"));

		// Each tap moves to the next engine. Seven taps go through the whole list and end on
		// MyISAM, which shows the cycle wraps from ARCHIVE.
		for (String engine : new String[] { "MRG_MYISAM", "MEMORY", "CSV", "InnoDB", "BLACKHOLE", "ARCHIVE", "MyISAM" }) {
			play("tap Default Storage Engine");
			assertEquals(engine, row("Default Storage Engine"));
			assertTrue(read(CNF), read(CNF).contains("\ndefault-storage-engine=" + engine + " \n"));
		}

		// This text puts spaces around = and leaves out max_connections. The rows must read 3310
		// and utf8mb4, Max Connections must have no row, and Error Logs must show only db.err from
		// /tmp/db.err.
		String text = "[mysqld]\nport = 3310\ncharacter-set-server = utf8mb4\ndefault-storage-engine = InnoDB\nlog-error = /tmp/db.err";
		play("tap Edit Config");
		play("type " + text);
		play("tap Save");
		assertEquals(text, read(CNF));
		assertEquals("3310", row("Port"));
		assertEquals("utf8mb4", row("Default Character"));
		assertEquals("InnoDB", row("Default Storage Engine"));
		assertNull(row("Max Connections"));
		assertEquals("db.err", row("Error Logs"));
	}

	void openDbSettings() throws Exception {
		play("tap DB Server Settings");
		waitFor("Max Connections", 3000);
	}
}
