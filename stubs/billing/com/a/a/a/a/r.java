// Billing stand-in (Google Play in-app billing can't be had here): one purchase.
package com.a.a.a.a;

public class r {
	private final String orderId;
	private final String sku;
	private final String payload;

	public r(String orderId, String sku, String payload) {
		this.orderId = orderId;
		this.sku = sku;
		this.payload = payload;
	}

	/** Order id. */
	public String b() {
		return orderId;
	}

	/** Product id. */
	public String c() {
		return sku;
	}

	/** The developer payload given when the purchase flow was launched. */
	public String d() {
		return payload;
	}
}
