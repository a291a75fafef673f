// Billing stand-in (Google Play in-app billing can't be had here): listener. Billing setup finished.
package com.a.a.a.a;

public interface n {
	void a(p result);
}
