/*
 * Runs a new StartWebTask for the fragment on each start click, keeping the slow start-up off the
 * UI thread.
 */
package com.aldafen.android.pws;

import android.view.View;

class StartClickListener3 implements View.OnClickListener {
	final WebServerFragment fragment;

	StartClickListener3(WebServerFragment webServerFragment) {
		this.fragment = webServerFragment;
	}

	@Override
	public void onClick(View v) {
		new StartWebTask(fragment).execute();
	}

}
