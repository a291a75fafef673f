/*
 * Opens a numeric edit dialog prefilled with the port from the config file; PortSaveListener2
 * writes the edited value back when the positive button is clicked.
 */
package com.aldafen.android.pws;

import android.text.InputType;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

class PortClickListener3 implements View.OnClickListener {
	final PreferencesFragment preferencesFragment;
	private final ListView listView;
	
	PortClickListener3(PreferencesFragment preferencesFragment, ListView listView) {
		this.preferencesFragment = preferencesFragment;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		Map<String, String> configs = preferencesFragment.readConfig();
		// If the file has no port line or could not be read, setText receives null.
		String port = (configs.containsKey("port") && configs.get("port") != null) ? configs.get("port") : null;
		final EditTextDialog dialog = new EditTextDialog(preferencesFragment.getActivity());
		dialog.setDialogTitle("Port")
		.setText(port)
		.setInputType(InputType.TYPE_CLASS_NUMBER)
		.setPositiveListener(new PortSaveListener2(this, dialog, listView));
		dialog.show();
	}
}
