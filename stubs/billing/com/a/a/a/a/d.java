// Billing stand-in: Google Play in-app billing can't be had here. Setup succeeds, the inventory
// holds no purchase and every purchase flow ends unpaid. Only a test's own call to
// setTestPurchase makes it report a purchase.
package com.a.a.a.a;

import android.app.Activity;

public class d {
	private static r testPurchase = null;

	/** For tests only: the purchase that the inventory and the next purchase flow report. */
	public static void setTestPurchase(r purchase) {
		testPurchase = purchase;
	}

	public void startSetup(n listener) {
		listener.a(new p(true, "Setup successful"));
	}

	/** Queries the inventory. */
	public void a(o listener) {
		listener.a(new p(true, "Inventory refreshed"), new q(testPurchase));
	}

	public void launchPurchaseFlow(Activity activity, String sku, m listener, String payload) {
		if (testPurchase == null) {
			listener.a(new p(false, "Billing unavailable: no payment was made"), null);
		} else {
			listener.a(new p(true, "Purchase successful"), testPurchase);
		}
	}

	/** Consumes the purchase. */
	public void a(r purchase, k listener) {
		testPurchase = null;
		listener.a(purchase, new p(true, "Consumed"));
	}
}
