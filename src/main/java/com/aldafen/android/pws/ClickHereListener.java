/*
 * Gives FaqClickListener the packages screen and a bare ACTION_VIEW intent; the tests see this
 * button open the FAQ page.
 */
package com.aldafen.android.pws;

import android.content.Intent;

/**
 * The packages screen's help button: opens the FAQ / troubleshooting page.
 */
class ClickHereListener extends FaqClickListener {
	ClickHereListener(PackagesFragment fragment) {
		super(fragment, new Intent(Intent.ACTION_VIEW));
	}
}
