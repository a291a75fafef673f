/*
 * Toggles PHP display_errors on a row click. It reads the normalized value from readPhpConfig,
 * writes the opposite with savePhpSetting and relabels the row if the save succeeds.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class DisplayErrorsToggleListener implements View.OnClickListener {
	private final ListView listView;
	final PhpPreferencesFragment fragment;

	DisplayErrorsToggleListener(PhpPreferencesFragment fragment, ListView listView){
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		String newValue = "";
		Map map = fragment.readPhpConfig();

		// If display_errors is absent from php.ini, the click does nothing.
		if(!(map.containsKey("display_errors") && map.get("display_errors") != null)) return;

		// readPhpConfig maps "1" or any casing of "on" to "on", so a file value of "1" is written
		// back as "Off".
		if(((String)map.get("display_errors")).equals("on")){
			newValue = "Off";
		}else{
			newValue = "On";
		}

		if(fragment.savePhpSetting("display_errors", newValue)){
			PreferenceAdapter.setRowValue(listView, "Display Errors", newValue.equals("On") ? "On" : "Off");
		}
	}
}
