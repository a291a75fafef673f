// Billing stand-in (Google Play in-app billing can't be had here): listener. Inventory query finished.
package com.a.a.a.a;

public interface o {
	void a(p result, q inventory);
}
