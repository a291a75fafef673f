package com.aldafen.android.pws;

import android.view.View;

/**
 * Opens the PHP configuration screen.
 */
class PhpClickListener implements View.OnClickListener {
	final WebSettingsFragment	fragment;

	PhpClickListener(WebSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {		
		fragment.c().f().a()
		.a(R.animator.in, R.animator.out, R.animator.in, R.animator.out)
		.a(R.id.container, new PhpPreferencesFragment()).a((String) null).a();
		
	}
}
