package com.aldafen.android.pws;

import android.text.InputType;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

class PortEditListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment owner;

	PortEditListener(MsmtpPreferencesFragment owner, ListView listView){
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		Map map = owner.loadSettings();

		final EditTextDialog dialog = new EditTextDialog(owner.getActivity());
		// This works like the host editor, but input is limited to the number class. The stored
		// port text is shown as is, without parsing.
		dialog
			.setDialogTitle("Port")
			.setText(map.containsKey("port") && map.get("port") != null ? (String)map.get("port") : null)
			.setInputType(InputType.TYPE_CLASS_NUMBER)
			.setPositiveListener(new PortConfirmListener2(this, dialog, listView))
			;
		dialog.show();
	}
}
