/*
 * Runs a new RestartWebTask for the fragment on each restart click, so the work happens in the
 * background.
 */
package com.aldafen.android.pws;

import android.view.View;

class RestartClickListener3 implements View.OnClickListener {
	final WebServerFragment fragment;

	RestartClickListener3(WebServerFragment webServerFragment) {
		this.fragment = webServerFragment;
	}

	@Override
	public void onClick(View v) {
		new RestartWebTask(fragment).execute();
	}

}
