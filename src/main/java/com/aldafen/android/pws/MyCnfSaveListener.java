/*
 * Saves the edited MySQL config text to bin/my.cnf under the app data directory, then re-reads it
 * through the fragment. It refreshes the port, character set, storage engine, max connections and
 * error log rows of the preference list from that file. The dialog closes only on success; any
 * exception leaves it open and shows the save-failed message.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Map;

class MyCnfSaveListener implements View.OnClickListener {
	final MyCnfViewListener owner;
	private final TextAreaDialog dialog;
	private final ListView listView;

	MyCnfSaveListener(MyCnfViewListener owner, TextAreaDialog dialog,
			ListView listView) {
		this.owner = owner;
		this.dialog = dialog;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		try {
			File file = new File(owner.fragment.getActivity()
					.getApplicationInfo().dataDir
					+ "/bin/my.cnf");
			if (!file.exists())
				file.createNewFile();
			// FileWriter without append truncates, so the dialog text replaces the whole file.
			FileWriter writer = new FileWriter(file.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(writer);
			bw.write(dialog.getConfigText());
			bw.close();

			// readConfig runs after the writer is closed, so it sees the new contents; a key that
			// is missing or maps to null sets that row to null.
			Map<String, String> config = owner.fragment.readConfig();
			PreferenceAdapter.setRowValue(listView, "Port",
					config.containsKey("port") && config.get("port") != null ? config
							.get("port") : null);
			PreferenceAdapter.setRowValue(listView, "Default Character",
					config.containsKey("character-set-server")
							&& config.get("character-set-server") != null ? config
							.get("character-set-server") : null);
			PreferenceAdapter.setRowValue(listView, "Default Storage Engine",
					config.containsKey("default-storage-engine")
							&& config.get("default-storage-engine") != null ? config
							.get("default-storage-engine") : null);
			PreferenceAdapter.setRowValue(listView, "Max Connections",
					config.containsKey("max_connections")
							&& config.get("max_connections") != null ? config
							.get("max_connections") : null);

			String errorLogsFileName;
			// Only the last path segment is shown: "/data/log/mysql.err" splits into "", "data",
			// "log", "mysql.err", giving "mysql.err"; a value without a slash is used whole.
			if (config.containsKey("log-error")
					&& config.get("log-error") != null)
				errorLogsFileName = config.get("log-error")
						.split("/")[config.get("log-error")
						.split("/").length - 1];
			else
				errorLogsFileName = null;
			PreferenceAdapter.setRowValue(listView, "Error Logs",
					errorLogsFileName);

			dialog.dismiss();
		} catch (Exception e) {
			((MainActivity) owner.fragment.getActivity()).showMessage(owner.fragment.getString(R.string.save_failed));
		}
	}
}
