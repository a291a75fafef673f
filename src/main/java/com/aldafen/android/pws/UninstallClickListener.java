/*
 * Opens PackagesFragment in the main container with a MODE argument of 0, and adds the swap to the
 * back stack so Back returns to the settings list.
 */
package com.aldafen.android.pws;

import android.os.Bundle;
import android.view.View;

/**
 * Click listener for the uninstall action in the settings panel.
 * It opens the packages screen with MODE 0.
 */
class UninstallClickListener implements View.OnClickListener {
	final ServerSettingsFragment fragment;

	UninstallClickListener(ServerSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("MODE", 0);
		PackagesFragment packagesFragment = new PackagesFragment();
		// Arguments are attached before the transaction, so the fragment can read them once it is
		// created.
		packagesFragment.setArguments(bundle);		
		fragment.getActivity().getSupportFragmentManager().beginTransaction()
		.setCustomAnimations(R.animator.in, R.animator.out, R.animator.in, R.animator.out)
		.replace(R.id.container, packagesFragment).addToBackStack(null).commit();
	}
}
