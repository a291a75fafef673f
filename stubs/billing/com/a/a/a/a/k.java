// Billing stand-in (Google Play in-app billing can't be had here): listener. Consume finished.
package com.a.a.a.a;

public interface k {
	void a(r purchase, p result);
}
