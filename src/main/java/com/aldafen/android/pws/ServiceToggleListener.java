/*
 * Runs only when DActivity's isReady(true) passes, and then invalidates the options menu so the
 * activity rebuilds it.
 */
package com.aldafen.android.pws;

import android.view.View;

/**
 * Runs the activity's action once its check passes.
 */
class ServiceToggleListener implements View.OnClickListener {
	final DActivity	activity;

	ServiceToggleListener(DActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isReady(true)) {
			activity.supportInvalidateOptionsMenu();
		}
	}
}
