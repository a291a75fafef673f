/*
 * Shows the battery level from each battery-change broadcast in the fragment's battery text view.
 */
package com.aldafen.android.pws;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

class BatteryReceiver3 extends BroadcastReceiver {
	final WebServerFragment fragment;

	BatteryReceiver3(WebServerFragment webServerFragment) {
		this.fragment = webServerFragment;
	}

	/**
	 * A broadcast without a "level" extra is shown as 0%.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		((TextView) fragment.rootView.findViewById(R.id.battery))
				.setText(String.valueOf(intent.getIntExtra("level", 0)) + "%");
	}

}
