/*
 * Runs a new StopWebTask for the fragment on each stop click.
 */
package com.aldafen.android.pws;

import android.view.View;

class StopClickListener3 implements View.OnClickListener {
	final WebServerFragment fragment;

	StopClickListener3(WebServerFragment webServerFragment) {
		this.fragment = webServerFragment;
	}

	@Override
	public void onClick(View v) {
		new StopWebTask(fragment).execute();
	}

}
