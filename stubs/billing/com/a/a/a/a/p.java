// Billing stand-in (Google Play in-app billing can't be had here): the result of a billing call.
package com.a.a.a.a;

public class p {
	private final boolean success;
	private final String message;

	public p(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	/** Succeeded. */
	public boolean b() {
		return success;
	}

	/** Failed. */
	public boolean c() {
		return !success;
	}

	@Override
	public String toString() {
		return message;
	}
}
