/*
 * Checks two Settings rows against the app's default SharedPreferences. Lock Wifi stores a
 * boolean; Server Status Interval stores its milliseconds as a string while the row shows a label.
 * Each tap is read back both on screen and in the stored value.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import org.junit.Test;

/** Settings: its boolean rows and the Server Status Interval list. */
public class ServerSettingsTest extends PhoneTest {
	/** Lock Wifi flips its stored value and its row, both ways. */
	@Test
	public void lockWifiFlips() throws Exception {
		SharedPreferences prefs = openSettings();
		play("tap Lock Wifi");
		assertEquals("Enable", row("Lock Wifi"));
		// The false default makes the check prove a stored true; the next check uses true for the
		// same reason.
		assertEquals(true, prefs.getBoolean("lock_wifi", false));
		play("tap Lock Wifi");
		assertEquals("Disable", row("Lock Wifi"));
		assertEquals(false, prefs.getBoolean("lock_wifi", true));
	}

	/** The Server Status Interval list steps from its 1 minute default through every choice and wraps. */
	@Test
	public void statusIntervalCycles() throws Exception {
		SharedPreferences prefs = openSettings();
		assertEquals("1 Minute", row("Server Status Interval"));
		// Each step pairs the stored milliseconds with the row's label, in tap order from the 1
		// minute default: 60000 goes to 120000, then 6000, and after 30000 back to 60000.
		String[][] steps = { { "120000", "2 Minutes" }, { "6000", "6 Seconds" }, { "15000", "15 Seconds" }, { "30000", "30 Seconds" }, { "60000", "1 Minute" } };
		for (String[] step : steps) {
			play("tap Server Status Interval");
			assertEquals(step[1], row("Server Status Interval"));
			assertEquals(step[0], prefs.getString("refresh_interval", null));
		}
	}

	SharedPreferences openSettings() throws Exception {
		phone.launch();
		play("tap Settings");
		waitFor("Server Status Interval", 3000);
		// The same default preferences that the app's settings screen writes, read through the
		// running activity.
		return PreferenceManager.getDefaultSharedPreferences(phone.activity());
	}
}
