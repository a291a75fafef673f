package com.aldafen.android.pws;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainActivityTest extends PhoneTest {
	@Test
	public void opensEveryDrawerScreenUnderItsTitle() throws Exception {
		phone.launch();
		assertTrue(phone.screen().contains("Install Packages"));
		String[][] screens = { { "Home", "CPU Load" }, { "Web Admin", "The web server is not running" }, { "Web Server", "PHP Processes" },
				{ "Web Server Settings", "Use Root Access" }, { "DB Server", "DB SERVER" }, { "DB Server Settings", "Default Storage Engine" },
				{ "Settings", "Server Status Interval" }, { "About", "FAQ" } };
		for (String[] screen : screens) {
			play("tap " + screen[0]);
			String shown = waitFor(screen[1], 5000);
			assertTrue(shown, shown.contains("== " + screen[0] + " (MainActivity)"));
		}
	}
}
