/*
 * Replaces the main container with a new MsmtpPreferencesFragment, using the in/out animations for
 * both entering and popping, and adds the change to the back stack so Back returns to the settings
 * list.
 */
package com.aldafen.android.pws;

import android.view.View;

/**
 * Opens the MSMTP configuration screen.
 */
class MsmtpClickListener implements View.OnClickListener {
	final WebSettingsFragment	fragment;

	MsmtpClickListener(WebSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().getSupportFragmentManager().beginTransaction()
		.setCustomAnimations(R.animator.in, R.animator.out, R.animator.in, R.animator.out)
		.replace(R.id.container, new MsmtpPreferencesFragment()).addToBackStack(null).commit();
		
	}
}
