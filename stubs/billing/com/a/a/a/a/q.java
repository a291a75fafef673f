// Billing stand-in (Google Play in-app billing can't be had here): the user's purchases.
package com.a.a.a.a;

public class q {
	private final r purchase;

	q(r purchase) {
		this.purchase = purchase;
	}

	/** The purchase of that product, or null. */
	public r a(String sku) {
		return purchase != null && purchase.c().equals(sku) ? purchase : null;
	}
}
