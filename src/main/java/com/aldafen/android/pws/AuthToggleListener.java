/*
 * Flips the "auth" setting of MsmtpPreferencesFragment between "on" and "off" when its row is
 * clicked, saves the new value with updateConfig and then relabels the Auth row.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class AuthToggleListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment fragment;

	AuthToggleListener(MsmtpPreferencesFragment fragment, ListView listView){
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		String newValue = "";
		Map settings = fragment.loadSettings();

		// A missing or null auth entry ends the click with nothing changed.
		if(!(settings.containsKey("auth") && settings.get("auth") != null)) return;

		if(((String)settings.get("auth")).equals("on")){
			newValue = "off";
		}else{
			newValue = "on";
		}

		// The row is relabelled only when updateConfig returns true, so a failed write keeps the
		// old label.
		if(fragment.updateConfig("auth", newValue)){
			PreferenceAdapter.setRowValue(listView, "Auth", newValue.equals("on") ? "On" : "Off");
		}
	}
}
