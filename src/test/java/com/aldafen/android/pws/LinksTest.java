/*
 * Follows each link from Settings, About and the packages screen and checks what it opens: the
 * donate activity, the version dialog, or the browser page given by FAQ or RATE.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The links of Settings, About and the packages screen: the donate screen, the version dialog and browser pages. */
public class LinksTest extends PhoneTest {
	static final String FAQ = "browser: http://vendor.example/palapa-web-server/faq", RATE = "browser: https://play.google.com/store/apps/details?id=com.aldafen.android.pws";

	/** Donate opens the donate screen; Rate, FAQ and Visit Developer their pages; Version the donate text. */
	@Test
	public void settingsOpenDonateRateFaqDeveloperAndVersion() throws Exception {
		phone.launch();
		play("tap Settings");
		waitFor("Server Status Interval", 3000);
		String donate = play("tap Donate");
		assertTrue(donate, donate.contains("(DActivity)") && donate.contains("Donate 1 USD"));
		// Back from the donate activity must return to Settings inside MainActivity.
		assertTrue(play("back").contains("== Settings (MainActivity)"));
		assertTrue(play("tap Rate").contains(RATE));
		assertTrue(play("tap FAQ / Troubleshooting").contains(FAQ));
		assertTrue(play("tap Visit Developer").contains("browser: http://vendor.example/\n"));
		String version = play("tap Version");
		assertTrue(version, version.contains("-- dialog --\n  Message to You\n  PWS is free.") && version.contains("[Ok :)]"));
		assertFalse(play("tap Ok :)").contains("-- dialog --"));
	}

	/** FAQ and Rate share one intent, each setting its own page; Donate opens the donate screen. */
	@Test
	public void aboutOpensFaqRateAndDonate() throws Exception {
		phone.launch();
		play("tap About");
		waitFor("[Rate]", 3000);
		assertTrue(play("tap FAQ").contains(FAQ));
		assertTrue(play("tap Rate").contains(RATE));
		// FAQ after Rate checks that the shared intent's page is set afresh rather than left as
		// Rate's.
		assertTrue(play("tap FAQ").contains(FAQ));
		String donate = play("tap Donate");
		assertTrue(donate, donate.contains("(DActivity)") && donate.contains("Donate 1 USD"));
	}

	/** The packages screen's help button opens the FAQ. */
	@Test
	public void packagesHelpOpensTheFaq() throws Exception {
		phone.launch();
		// A fresh launch with no installed packages shows the packages screen, which is where the
		// help button is.
		assertTrue(play("tap Click here for help").contains(FAQ));
	}
}
