/*
 * Cycles the default storage engine to the next entry of a fixed list on each click and saves it
 * at once, without a dialog.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class StorageEngineClickListener implements View.OnClickListener {
	final PreferencesFragment preferencesFragment;
	private final ListView listView;
	
	StorageEngineClickListener(PreferencesFragment preferencesFragment, ListView listView) {
		this.preferencesFragment = preferencesFragment;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		Map<String, String> configs = preferencesFragment.readConfig();
		String[] list = {"MyISAM", "MRG_MYISAM", "MEMORY", "CSV", "InnoDB", "BLACKHOLE", "ARCHIVE"};
		// no match wraps around to the first engine
		int index = list.length;
		
		// match
		for (int i = 0; i < list.length; i ++) {
			// The match is exact and case-sensitive, so "innodb" or a missing key counts as no
			// match.
			if (configs.get("default-storage-engine") != null && configs.get("default-storage-engine").equals(list[i])) {
				index = i;
				break;
			}
		}
		
		// index + 1
		index += 1;
		
		// e.g. InnoDB (4) becomes BLACKHOLE (5); ARCHIVE (6) reaches 7 and wraps to MyISAM, as
		// does no match, which starts at 7 and reaches 8.
		if (index >= list.length) index = 0;
		
		boolean success = preferencesFragment.saveConfigValue("default-storage-engine", list[index]);
		if (success) PreferenceAdapter.setRowValue(listView, "Default Storage Engine", list[index]);
	}
}
