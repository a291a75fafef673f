/*
 * Opens the MySQL config editor by reading bin/my.cnf, replacing tabs with four spaces and
 * trimming the text. It shows the text in a dialog whose save button is MyCnfSaveListener, which
 * shares this listener's fragment and list. If the file cannot be opened or read, no dialog
 * appears.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.FileReader;

//"On click" listener for "MySQL Config" preference
class MyCnfViewListener implements View.OnClickListener {

	final PreferencesFragment fragment;
	private final ListView listView;

	MyCnfViewListener(PreferencesFragment fragment, ListView listView) {
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		try {
			final TextAreaDialog dialog = new TextAreaDialog(fragment
					.getActivity());
			BufferedReader reader = new BufferedReader(new FileReader(
					fragment.getActivity()
							.getApplicationInfo().dataDir
							+ "/bin/my.cnf"));
			try {
				String line = "", text = "";
				// readLine strips line endings, so each line gets "\n" back to keep the file's
				// line layout in the editor.
				while ((line = reader.readLine()) != null)
					text += line.replaceAll("\t", "    ") + "\n";
				reader.close();
				dialog.setDialogTitle("MySQL Config").setConfigText(text.trim())
						.setPositiveListener(new MyCnfSaveListener(this, dialog, listView))
						.setCancelable(false);
				dialog.show();
			} catch (Exception e) {
				reader.close();

			}
		} catch (Exception e) {

		}
	}
}
