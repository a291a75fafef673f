/*
 * Base for the app's user-level tests: each runs under Robolectric on a Device.Phone, with D and
 * /sdcard emptied before and every server process under D/bin killed after. The helpers build on
 * three phone calls: command acts, idle lets time and the app's tasks run, and screen reads the
 * top window as text. play and waitFor combine them, while install, pids, get, read and row give
 * tests the state they assert on: processes, HTTP answers, files and settings values.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.aldafen.android.pws.device.Device;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test on the device stand-in's phone, as a user: a clean data folder and /sdcard before,
 * every server that the test started stopped after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
	/**
	 * The app's data folder on the host: files the tests read and write are the ones the servers
	 * really use.
	 */
	static final String D = Device.DATA;

	/**
	 * Device.phone() sets up the phone's storage, CPU, memory and network before each test and
	 * puts the host's os.arch back after it.
	 */
	@Rule
	public TestRule phoneRule = Device.phone();

	protected Device.Phone phone;

	@Before
	public void cleanPhone() throws Exception {
		// Killing servers first keeps a process left by an earlier test from writing into the
		// folders while they are emptied.
		stopServers();
		clear(new File(D));
		clear(new File("/sdcard"));
		// A new Phone for each test, so its activity stack, services and toast count start empty.
		phone = new Device.Phone();
	}

	@After
	public void stopServers() throws Exception {
		// -f matches the whole command line, so every process started from a path under D/bin/ is
		// signalled, whatever its name.
		new ProcessBuilder("pkill", "-f", D + "/bin/").start().waitFor();
		// pgrep exits 0 while a match remains; the loop waits up to 100 rounds of 100 ms, 10
		// seconds in all, for the processes to end.
		for (int i = 0; i < 100 && new ProcessBuilder("pgrep", "-f", D + "/bin/").start().waitFor() == 0; i++) {
			Thread.sleep(100);
		}
	}

	/**
	 * Closes the app after a test: its screens pause, so their status tasks stop polling. A polling
	 * task left running holds AsyncTask's serial executor, and the next test's tasks never run.
	 */
	@After
	public void closeApp() throws Exception {
		// Each finish plus idle lets the phone pop the finished activity and resume the one below,
		// which activity() then returns; ten rounds cover a stack of ten.
		for (int i = 0; phone != null && phone.activity() != null && i < 10; i++) {
			phone.activity().finish();
			phone.idle(20);
		}
	}

	static void clear(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a missing folder, so clearing a folder that was never made does
		// nothing; the folder itself always stays.
		for (int i = 0; files != null && i < files.length; i++) {
			PackagesFragment.deleteRecursively(files[i]);
		}
	}

	/** Plays one command ("tap Start", "type 8081", "back", "wait 500") and returns the screen. */
	protected String play(String line) throws Exception {
		// "tap Start" splits into "tap" and "Start"; "back" has no space, so its argument is the
		// empty rest.
		String cmd = line.split(" ", 2)[0];
		phone.command(cmd, line.substring(cmd.length()).trim());
		// 100 ms lets the click's handlers and redraw run before the screen is read.
		phone.idle(100);
		return phone.screen();
	}

	/** Lets the app work until the screen shows text, at most ms; returns the screen. */
	protected String waitFor(String text, long ms) throws Exception {
		String screen = "";
		// Idles before each check, so even text already shown costs one 200 ms step; 30000 ms
		// gives at most 150 checks.
		for (long t = 0; t < ms; t += 200) {
			phone.idle(200);
			screen = phone.screen();
			if (screen.contains(text)) {
				return screen;
			}
		}
		// fail throws, so the return below only satisfies the compiler.
		fail("no \"" + text + "\" within " + ms + " ms on:\n" + screen);
		return screen;
	}

	/** Starts the app and installs the server packages from its install screen, ending on Home. */
	protected void install() throws Exception {
		phone.launch();
		play("tap Install");
		waitFor("Home (MainActivity)", 60000);
	}

	/** The ids of the running processes started as the data folder's bin/NAME ("lighttpd", "php", "mysqld"; "" for any), one a line. */
	static String pids(String name) throws Exception {
		// The ^ anchors at the start of the command line, so "php" matches any command beginning
		// with D/bin/php; pgrep prints one id a line, and trim leaves "" when none runs.
		return new String(new ProcessBuilder("pgrep", "-f", "^" + D + "/bin/" + name).start().getInputStream().readAllBytes()).trim();
	}

	/** On a server's screen: Restart gives bin/NAME a new process, then Stop ends every server process. */
	protected void restartThenStop(String name) throws Exception {
		// Ids before the restart, to prove that the restart gave new ones.
		String before = pids(name);
		play("tap next");
		play("tap Restart");
		String restarted = waitFor("Status | Running", 30000);
		assertFalse(restarted, restarted.contains("failed"));
		assertFalse(pids(name).isEmpty() || pids(name).equals(before));

		play("tap prev");
		play("tap Stop");
		waitFor("Status | Stopped", 20000);
		// "" matches every process under D/bin, so Stop must leave none.
		assertEquals("", pids(""));
	}

	/** GETs url, with basic auth "user:password" unless null; returns "code body". */
	static String get(String url, String login) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		if (login != null) c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(login.getBytes()));
		// getInputStream throws for codes of 400 and up, so those bodies come from the error
		// stream, which may be null.
		java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		return c.getResponseCode() + " " + (in == null ? "" : new String(in.readAllBytes()));
	}

	/** A file under the data folder ("bin/php.ini"), as text. */
	static String read(String name) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(D, name)));
	}

	/** The value a settings row shows: the line under its title and description; null if no such row. */
	protected String row(String title) {
		String[] lines = phone.screen().split("\n");
		// A row prints as title, description and value on three lines, each indented two spaces: "
		// Port", its description, then "  9999" gives "9999".
		for (int i = 0; i + 2 < lines.length; i++) if (lines[i].equals("  " + title)) return lines[i + 2].trim();
		return null;
	}
}
