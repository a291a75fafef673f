/*
 * Starts a StartServiceTask for the home fragment on each click; each click creates a new task.
 */
package com.aldafen.android.pws;

import android.view.View;

class StartClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	
	StartClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		new StartServiceTask(fragment).execute();
	}
}
