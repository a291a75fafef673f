/*
 * Opens a number-only EditTextDialog filled with the port read from lighttpd.conf. It hands the
 * dialog and the settings ListView to a PortSaveListener, so the Port row can be refreshed after a
 * save.
 */
package com.aldafen.android.pws;

import android.text.InputType;
import android.view.View;
import android.widget.ListView;

/**
 * Edit Text dialog to edit the Web Admin PORT.
 */
class PortClickListener2 implements View.OnClickListener {
	final WebSettingsFragment fragment;
	private final ListView lv;

	PortClickListener2(WebSettingsFragment fragment, ListView lv) {
		this.fragment = fragment;
		this.lv = lv;
	}

	@Override
	public void onClick(View v) {
		EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
		dialog.setDialogTitle("Web Admin Port")
				.setText(WebAdminFragment.getLighttpdPort(fragment.getActivity().getApplicationContext())).setInputType(InputType.TYPE_CLASS_NUMBER)
				.setPositiveListener(new PortSaveListener(this, dialog, lv));
		dialog.show();
	}
}
