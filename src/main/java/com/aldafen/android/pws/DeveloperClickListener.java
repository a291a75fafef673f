/*
 * Starts an ACTION_VIEW intent from the settings fragment it was given, so a tap opens the
 * developer's web page in a browser.
 */
package com.aldafen.android.pws;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DeveloperClickListener implements View.OnClickListener {
	final ServerSettingsFragment fragment;

	DeveloperClickListener(ServerSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/")));
	}
}
