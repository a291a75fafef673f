/*
 * Toggles between the stop and restart buttons in the same way as the next arrow. The visible one
 * is hidden, the other is shown and recorded in currentButton, and nothing happens when both are
 * hidden.
 */
package com.aldafen.android.pws;

import android.view.View;

class PrevClickListener3 implements View.OnClickListener {
	final WebServerFragment fragment;

	PrevClickListener3(WebServerFragment webServerFragment) {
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
