// Billing stand-in (Google Play in-app billing can't be had here): listener. Purchase flow finished.
package com.a.a.a.a;

public interface m {
	void a(p result, r purchase);
}
