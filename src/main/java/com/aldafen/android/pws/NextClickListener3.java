/*
 * Swaps the running-state action between stop and restart: whichever of the two buttons is visible
 * is hidden, and the other is shown and stored as currentButton, which the web status task keeps
 * visible. When neither is visible, nothing changes.
 */
package com.aldafen.android.pws;

import android.view.View;

class NextClickListener3 implements View.OnClickListener {
	final WebServerFragment fragment;

	NextClickListener3(WebServerFragment webServerFragment) {
		this.fragment = webServerFragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.stopButton.getVisibility() == View.VISIBLE) {
			fragment.stopButton.setVisibility(View.GONE);
			fragment.restartButton.setVisibility(View.VISIBLE);
			fragment.currentButton = fragment.restartButton;
		} else if (fragment.restartButton.getVisibility() == View.VISIBLE) {
			fragment.restartButton.setVisibility(View.GONE);
			fragment.stopButton.setVisibility(View.VISIBLE);
			fragment.currentButton = fragment.stopButton;
		}
	}

}
