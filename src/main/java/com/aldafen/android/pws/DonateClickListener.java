/*
 * Opens DActivity from the settings fragment's host activity when the Donate row in
 * ServerSettingsFragment is clicked.
 */
package com.aldafen.android.pws;

import android.content.Intent;
import android.view.View;

class DonateClickListener implements View.OnClickListener {
	final ServerSettingsFragment	fragment;

	DonateClickListener(ServerSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), DActivity.class));
	}
}
