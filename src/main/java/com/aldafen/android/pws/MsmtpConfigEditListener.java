/*
 * Loads the whole msmtprc file from the app's data directory into a TextAreaDialog for raw
 * editing, and hands saving to MsmtpConfigSaveListener.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.FileReader;

class MsmtpConfigEditListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment fragment;

	MsmtpConfigEditListener(MsmtpPreferencesFragment fragment, ListView listView){
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		// Any exception, including a missing file, skips dialog.show, so the click shows nothing.
		try {
			final TextAreaDialog dialog = new TextAreaDialog(fragment.getActivity());
			// The path dataDir + "/bin/msmtprc" must match the one MsmtpConfigSaveListener writes.
			BufferedReader br = new BufferedReader(new FileReader(fragment.getActivity().getApplicationInfo().dataDir + "/bin/msmtprc"));
			String line, result = "";
			while ((line = br.readLine()) != null) {
				// Tabs become four spaces and each line gets a newline; the later trim drops the
				// last newline.
				result += line.replaceAll("\t", "    ") + "\n";
			}
			br.close();

			dialog
				.setDialogTitle("MSMTP Config")
				.setConfigText(result.trim())
				.setPositiveListener(new MsmtpConfigSaveListener(this, dialog, listView))
				.setCancelable(false)
				;
			dialog.show();
		}catch(Exception e){}
	}
}
