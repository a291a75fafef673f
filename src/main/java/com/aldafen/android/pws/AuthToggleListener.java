package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class AuthToggleListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment owner;

	AuthToggleListener(MsmtpPreferencesFragment owner, ListView listView){
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		String newValue = "";
		Map map = owner.loadSettings();

		// If there is no auth entry there is nothing to flip, so the click does nothing.
		if(!(map.containsKey("auth") && map.get("auth") != null)) return;

		// Only the exact value "on" turns off. Any other stored value becomes "on".
		if(((String)map.get("auth")).equals("on")){
			newValue = "off";
		}else{
			newValue = "on";
		}

		if(owner.updateConfig("auth", newValue)){
			PreferenceAdapter.setRowValue(listView, "Auth", newValue.equals("on") ? "On" : "Off");
		}
	}
}
