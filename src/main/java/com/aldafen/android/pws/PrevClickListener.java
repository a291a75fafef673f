/*
 * Swaps the home screen between showing the stop button and the restart button, exactly as
 * NextClickListener does, and records the visible one in activeButton. If neither is visible,
 * nothing changes.
 */
package com.aldafen.android.pws;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	
	PrevClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		if(fragment.stopButton.getVisibility() == View.VISIBLE) {
			fragment.stopButton.setVisibility(View.GONE);
			fragment.restartButton.setVisibility(View.VISIBLE);
			fragment.activeButton = fragment.restartButton;
		}else{
			if(fragment.restartButton.getVisibility() == View.VISIBLE) {
				fragment.restartButton.setVisibility(View.GONE);
				fragment.stopButton.setVisibility(View.VISIBLE);
				fragment.activeButton = fragment.stopButton;
			}
		}
	}
	
}
