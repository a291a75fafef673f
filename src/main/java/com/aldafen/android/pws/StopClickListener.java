/*
 * Starts a StopServiceTask for the home fragment on each click; each click creates a new task.
 */
package com.aldafen.android.pws;

import android.view.View;

class StopClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	
	StopClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		new StopServiceTask(fragment).execute();
	}
}
