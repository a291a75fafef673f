/*
 * Starts a RestartServiceTask for the home fragment on each click; each click creates a new task.
 */
package com.aldafen.android.pws;

import android.view.View;

class RestartClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	
	RestartClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		new RestartServiceTask(fragment).execute();
	}
}
