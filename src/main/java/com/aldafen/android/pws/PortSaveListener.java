/*
 * Applies the entered port: WebAdminFragment.updateLighttpdPort rewrites lighttpd.conf, and only
 * when it returns true is the list row updated and save_succeeded shown; otherwise save_failed is
 * shown.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

/**
 * Writes the entered port to the lighttpd configuration and updates the
 * "Port" row of the list on success.
 */
class PortSaveListener implements View.OnClickListener {
	final PortClickListener2	portClickListener;
	private final EditTextDialog	dialog;
	private final ListView lv;

	PortSaveListener(PortClickListener2 portClickListener, EditTextDialog dialog, ListView lv) {
		this.portClickListener = portClickListener;
		this.dialog = dialog;
		this.lv = lv;
	}

	@Override
	public void onClick(View v) {
		String serverPort = dialog.getInputText();				
		if (WebAdminFragment.updateLighttpdPort(portClickListener.fragment.getActivity().getApplicationContext(), serverPort)) {
			// "Port" is the same string the row is created with in WebSettingsFragment, which
			// setRowValue needs to find it.
			PreferenceAdapter.setRowValue(lv, "Port", serverPort);
			((MainActivity) portClickListener.fragment.getActivity()).showMessage(portClickListener.fragment.getString(R.string.save_succeeded));
		} else {
			((MainActivity) portClickListener.fragment.getActivity()).showMessage(portClickListener.fragment.getString(R.string.save_failed));
		}
		// The dialog closes whether the save worked or not.
		dialog.dismiss();
	}
}
