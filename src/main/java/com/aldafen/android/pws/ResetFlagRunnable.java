/*
 * Clears MainActivity's pending flag whenever it is run.
 */
package com.aldafen.android.pws;

class ResetFlagRunnable implements Runnable {
	final MainActivity	activity;

	ResetFlagRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pending = false;
	}
}
