/*
 * Tests MainActivity's choice of screen, its back handling, drawer locking during package tasks
 * and the two running-server settings. The screen checks rely on the title line "== <title>
 * (MainActivity)" and on toasts showing up in the output of play.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class MainActivityTest extends PhoneTest {
	@Test
	public void opensEveryDrawerScreenUnderItsTitle() throws Exception {
		phone.launch();
		// With no packages installed, the first screen is the install screen.
		assertTrue(phone.screen().contains("Install Packages"));
		// Each pair is a drawer entry and a text that only its screen shows; the test waits for
		// that text before checking the title.
		String[][] screens = { { "Home", "CPU Load" }, { "Web Admin", "The web server is not running" }, { "Web Server", "PHP Processes" },
				{ "Web Server Settings", "Use Root Access" }, { "DB Server", "DB SERVER" }, { "DB Server Settings", "Default Storage Engine" },
				{ "Settings", "Server Status Interval" }, { "About", "FAQ" } };
		for (String[] screen : screens) {
			play("tap " + screen[0]);
			String shown = waitFor(screen[1], 5000);
			assertTrue(shown, shown.contains("== " + screen[0] + " (MainActivity)"));
		}
	}

	/** An install of another version opens the update screen; the current version with its files missing, the install screen. */
	@Test
	public void opensUpdateScreenForAnotherVersionAndInstallScreenForMissingFiles() throws Exception {
		// Each launch reads the version file again. A version other than the app's opens the
		// update screen, and the app's own version with no files installed opens the install
		// screen.
		Files.write(Paths.get(D, "version"), "140719\n".getBytes());
		phone.launch();
		String update = phone.screen();
		assertTrue(update, update.contains("== Update Packages (MainActivity)") && update.contains("[Update]"));
		Files.write(Paths.get(D, "version"), "140817\n".getBytes());
		phone.launch();
		String install = phone.screen();
		assertTrue(install, install.contains("== Install Packages (MainActivity)") && install.contains("[Install]"));
	}

	/** Back on a pushed screen goes back; on a top screen the first back warns, a second within 2 s leaves, one after 2 s warns again. */
	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		phone.launch();
		play("tap Settings");
		play("tap Uninstall Packages");
		waitFor("Remove Packages", 3000);
		String settings = play("back");
		// The pushed screen is popped without an exit warning.
		assertTrue(settings, settings.contains("Server Status Interval") && !settings.contains("toast:"));
		assertTrue(play("back").contains("toast: Press back again to exit"));
		// This second back comes within 2 s of the warning, so the activity finishes.
		assertTrue(play("back").contains("(the phone's home screen)"));

		phone.launch();
		play("back");
		// 2100 ms outlasts the 2000 ms reset delay, so pending is cleared and the next back warns
		// again.
		play("wait 2100");
		String again = play("back");
		assertTrue(again, again.contains("toast: Press back again to exit") && again.contains("(MainActivity)"));
	}

	/** While a package task runs, back and the drawer button do nothing and the drawer is locked shut; after it, both work. */
	@Test
	public void packageTaskLocksBackAndDrawerUntilItEnds() throws Exception {
		phone.launch();
		DrawerLayout drawer = phone.activity().findViewById(R.id.drawer_layout);
		// no idling from the tap to the checks: the install task can't report its end before them
		phone.command("tap", "Install");
		phone.command("back", "");
		// clickMenuItem returns false because the drawer toggle is skipped while the task runs.
		assertFalse(shadowOf(phone.activity()).clickMenuItem(android.R.id.home));
		String busy = phone.screen();
		// Back was ignored during the task: no toast appeared and the install screen is still
		// shown.
		assertTrue(busy, !busy.contains("toast:") && busy.contains("Install Packages (MainActivity)"));
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

		// The install ends on the Home screen with a toast; after that the drawer is unlocked, and
		// back and the home button work again.
		assertTrue(waitFor("Home (MainActivity)", 60000).contains("toast: Packages installed"));
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
		assertTrue(play("back").contains("toast: Press back again to exit"));
		assertTrue(shadowOf(phone.activity()).clickMenuItem(android.R.id.home));
		// Half a second lets the drawer finish opening before the test checks it.
		phone.idle(500);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
	}

	/** With Lock Wifi on, a running server holds WlanLockService, released at Stop; the screen is not kept on. */
	@Test
	public void lockWifiHoldsWlanLockWhileAServerRuns() throws Exception {
		install();
		play("tap Settings");
		play("tap Lock Wifi");
		play("tap Home");
		play("tap Start");
		String running = waitFor("DB SERVER\n  Status | Running", 30000);
		// Lock Wifi on its own starts the service but doesn't set the keep-screen-on flag.
		assertTrue(running, running.contains("service started: com.aldafen.android.pws.WlanLockService"));
		assertFalse(keepsScreenOn());
		play("tap Stop");
		String stopped = waitFor("DB SERVER\n  Status | Stopped", 20000);
		assertTrue(stopped, stopped.contains("service stopped: com.aldafen.android.pws.WlanLockService"));
	}

	/** With Screen Always On, a running server keeps the screen on, until Stop; no wifi lock is taken. */
	@Test
	public void screenOnKeepsTheScreenOnWhileAServerRuns() throws Exception {
		install();
		play("tap Settings");
		play("tap Screen Always On");
		play("tap Home");
		assertFalse(keepsScreenOn());
		play("tap Start");
		String running = waitFor("DB SERVER\n  Status | Running", 30000);
		// Screen Always On on its own sets the flag without starting WlanLockService.
		assertTrue(running, keepsScreenOn() && !running.contains("WlanLockService"));
		play("tap Stop");
		waitFor("DB SERVER\n  Status | Stopped", 20000);
		assertFalse(keepsScreenOn());
	}

	boolean keepsScreenOn() {
		// Masks the window's flags for FLAG_KEEP_SCREEN_ON, which showRunningState adds and
		// hideRunningState clears.
		return (phone.activity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}
}
