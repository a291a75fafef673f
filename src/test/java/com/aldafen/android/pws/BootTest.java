/*
 * Each test installs the packages, switches on at most one on-boot setting, boots the phone and
 * reads the Home panel. bootAndOpenHome waits for the DB status the test expects, so the wait
 * checks the DB state and the assertion checks the web state.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** When the phone boots, the servers whose "Start ... on Boot" setting is on start, and only those. */
public class BootTest extends PhoneTest {
	@Test
	public void startsTheWebServerAloneWhenOnlyItsSettingIsOn() throws Exception {
		install();
		play("tap Web Server Settings");
		play("tap Start Web Server on Boot");
		// The DB must stay stopped here, so the wait itself shows that the DB server did not
		// start.
		String home = bootAndOpenHome("Stopped");
		assertTrue(home, home.contains("WEB SERVER\n  Status | Running"));
	}

	@Test
	public void startsTheDbServerAloneWhenOnlyItsSettingIsOn() throws Exception {
		install();
		play("tap DB Server Settings");
		play("tap Start DB Server on Boot");
		String home = bootAndOpenHome("Running");
		assertTrue(home, home.contains("WEB SERVER\n  Status | Stopped"));
	}

	@Test
	public void startsNothingWhenBothSettingsAreOff() throws Exception {
		install();
		String home = bootAndOpenHome("Stopped");
		assertTrue(home, home.contains("WEB SERVER\n  Status | Stopped"));
	}

	/** Boots the phone, opens the app, and returns its Home panel once it shows the DB server's state. */
	String bootAndOpenHome(String db) throws Exception {
		play("boot");
		phone.launch();
		return waitFor("DB SERVER\n  Status | " + db, 10000);
	}
}
