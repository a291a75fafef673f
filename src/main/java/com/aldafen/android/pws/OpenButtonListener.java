/*
 * Handles the web admin's open button: it takes the port that LoadWebAdminTask holds and browses
 * to the loopback address on that port.
 */
package com.aldafen.android.pws;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the web admin in the browser, on this device's own address.
 */
class OpenButtonListener implements View.OnClickListener {
	final LoadWebAdminTask task;

	OpenButtonListener(LoadWebAdminTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View view) {
		// task.port is read at tap time, so port 9999 opens the loopback address on port 9999.
		task.webAdminFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:" + task.port + "/")));
	}
}
