/*
 * Tests the donate screen, opened from About, with the purchase set per test through
 * setTestPurchase.
 */
package com.aldafen.android.pws;

import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import com.a.a.a.a.d;
import com.a.a.a.a.r;
import org.junit.After;
import org.junit.Test;

/** The donate screen runs the chosen donation through in-app billing (Play: the billing stand-in). */
public class DonateTest extends PhoneTest {
	@After
	public void noPurchase() {
		// Set back to null after every test, so a purchase set in one test can't carry into the
		// next.
		d.setTestPurchase(null);
	}

	/** Donate asks for a choice first; a chosen donation that Play leaves unpaid says so. */
	@Test
	public void asksForAChoiceThenReportsAnUnpaidDonation() throws Exception {
		openDonateScreen();
		assertTrue(play("tap Donate").contains("toast: Select a donation first"));
		play("tap Donate 5 USD");
		String unpaid = play("tap Donate");
		// Nothing is set through setTestPurchase in this test, and the toast reports the donation
		// as not completed.
		assertTrue(unpaid, unpaid.contains("toast: Donation not completed: "));
	}

	/** A purchase of the chosen donation is checked against this device's payload: a foreign one is refused, ours consumed and thanked. */
	@Test
	public void consumesAndThanksOnlyAPurchaseWithThisDevicesPayload() throws Exception {
		openDonateScreen();
		play("tap Donate 10 USD");
		// This payload names a different device, so it can't equal the one DActivity builds, and
		// the purchase must be refused.
		d.setTestPurchase(new r("order-1", "donate_10", "com.aldafen.android.pws:another-device"));
		String foreign = play("tap Donate");
		assertTrue(foreign, foreign.contains("toast: The purchase could not be verified"));
		// Built the way DActivity.getPayload builds it: the package name, a colon and this
		// device's ANDROID_ID.
		String payload = "com.aldafen.android.pws:" + Settings.Secure.getString(phone.activity().getContentResolver(), Settings.Secure.ANDROID_ID);
		d.setTestPurchase(new r("order-2", "donate_10", payload));
		String paid = play("tap Donate");
		assertTrue(paid, paid.contains("toast: Thank you for your donation!"));
	}

	void openDonateScreen() throws Exception {
		phone.launch();
		play("tap About");
		play("tap Donate");
		waitFor("Donate 10 USD", 3000);
	}
}
