package com.aldafen.android.pws;

import android.view.View;

/**
 * Opens the Lighttpd configuration screen.
 */
class LighttpdClickListener implements View.OnClickListener {
	final WebSettingsFragment	fragment;

	LighttpdClickListener(WebSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.c().f().a()
		.a(R.animator.in, R.animator.out, R.animator.in, R.animator.out)
		.a(R.id.container, new LighttpdPreferencesFragment()).a((String) null).a();		
	}
}
