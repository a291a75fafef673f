/*
 * Shows the device battery level on the home screen by rewriting the fragment's battery label on
 * every battery-change broadcast.
 */
package com.aldafen.android.pws;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

class BatteryReceiver extends BroadcastReceiver {
	final HomeFragment fragment;
	
	BatteryReceiver(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The level extra is printed with a percent sign, and a missing extra shows as "0%". rootView
	 * must already be inflated, which HomeFragment ensures by registering after inflation.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		((TextView) fragment.rootView.findViewById(R.id.battery)).setText(intent.getIntExtra("level", 0) + "%");
	}
}
