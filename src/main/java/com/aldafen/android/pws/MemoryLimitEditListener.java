/*
 * Opens the Memory Limit dialog, prefilled with memory_limit as readPhpConfig returns it (quotes
 * removed, spaces trimmed), and connects a MemoryLimitConfirmListener.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class MemoryLimitEditListener implements View.OnClickListener {
	private final ListView listView;
	final PhpPreferencesFragment fragment;

	MemoryLimitEditListener(PhpPreferencesFragment fragment, ListView listView){
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		// If php.ini can't be read, the map is empty and the prefill is null.
		Map map = fragment.readPhpConfig();

		final EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
		dialog
			.setDialogTitle("Memory Limit")
			.setText(map.containsKey("memory_limit") && map.get("memory_limit") != null ? (String)map.get("memory_limit") : null)
			.setPositiveListener(new MemoryLimitConfirmListener(this, dialog, listView))
			;
		dialog.show();
	}
}
