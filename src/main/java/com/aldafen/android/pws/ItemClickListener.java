/*
 * Passes the entry at the tapped position in MainActivity's entries list to selectEntry.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity	activity;

	ItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions only line up while entries keeps the same order as the list's rows.
		activity.selectEntry((ConfigEntry) activity.entries.get(position));
	}
}
