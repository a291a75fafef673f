/*
 * Replaces the main container with a new PhpPreferencesFragment, using the in/out animations for
 * entering and popping, and adds the change to the back stack so Back returns to the list.
 */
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
		fragment.getActivity().getSupportFragmentManager().beginTransaction()
		.setCustomAnimations(R.animator.in, R.animator.out, R.animator.in, R.animator.out)
		.replace(R.id.container, new PhpPreferencesFragment()).addToBackStack(null).commit();
		
	}
}
