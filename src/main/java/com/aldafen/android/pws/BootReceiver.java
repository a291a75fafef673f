/*
 * Runs on the boot broadcast: it reads the two on-boot switches from AppPreferences and asks
 * ServerController to start each server that is switched on. The web server starts only after
 * WebAdminFragment has found the lighttpd port and saved it as the admin port. If either step
 * fails, the web start is skipped, and the database server can still start on its own.
 */
package com.aldafen.android.pws;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the servers whose "Start ... on Boot" setting is on when the device has booted.
 */
public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AppPreferences preferences = new AppPreferences(context);
		ServerController controller = new ServerController(context);

		// As StartWebTask: the web start saves the admin port first.
		if (preferences.getBoolean("web_start_onboot")) {
			String lighttpdPort = WebAdminFragment.getLighttpdPort(context.getApplicationContext());
			if (lighttpdPort != null && WebAdminFragment.saveWebAdminPort(context.getApplicationContext(), lighttpdPort)) {
				controller.startServer("WEB");
			}
		}
		if (preferences.getBoolean("db_start_onboot")) {
			controller.startServer("DB");
		}
	}
}
