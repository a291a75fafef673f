package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.FileReader;

class MsmtpConfigEditListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment owner;

	MsmtpConfigEditListener(MsmtpPreferencesFragment owner, ListView listView){
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		// Any read failure is swallowed, so no dialog appears.
		try {
			final TextAreaDialog dialog = new TextAreaDialog(owner.getActivity());
			BufferedReader br = new BufferedReader(new FileReader(owner.getActivity().getApplicationInfo().dataDir + "/bin/msmtprc"));
			String line, result = "";
			while ((line = br.readLine()) != null) {
				// Each tab becomes four spaces before display, and every line gets a "\n". The
				// result is trimmed below.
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
