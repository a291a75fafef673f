/*
 * Writes the edited text from the TextAreaDialog over msmtprc, then rereads the settings with
 * loadSettings and refreshes every row from them. Host, Port, From, User and Password show raw
 * values, Auth shows On or Off, and Logs File shows only the last path segment. Any exception
 * shows a save-failed message through the hosting MainActivity.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Map;

class MsmtpConfigSaveListener implements View.OnClickListener {
	/**
	 * Used only to reach the fragment for its activity, loadSettings and string resources.
	 */
	final MsmtpConfigEditListener editListener;
		
	private final ListView listView;
	private final TextAreaDialog dialog;
	
	MsmtpConfigSaveListener(MsmtpConfigEditListener editListener, TextAreaDialog dialog, ListView listView) {
		this.editListener = editListener;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		try {
			File file = new File(editListener.fragment.getActivity().getApplicationInfo().dataDir + "/bin/msmtprc");
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileWriter without append mode truncates the file, so afterwards it holds exactly
			// the dialog text.
			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(dialog.getConfigText());
			bw.close();
			// refresh the displayed values from the saved file
			Map settings = editListener.fragment.loadSettings();
			// A missing or null key passes null as the row value.
			PreferenceAdapter.setRowValue(listView, "Host", settings.containsKey("host") && settings.get("host") != null ? (String)settings.get("host") : null);
			PreferenceAdapter.setRowValue(listView, "Port", settings.containsKey("port") && settings.get("port") != null ? (String)settings.get("port") : null);
			// Any auth value other than exactly "on" shows as Off.
			PreferenceAdapter.setRowValue(listView, "Auth", settings.containsKey("auth") && settings.get("auth") != null ? (((String)settings.get("auth")).equals("on") ? "On" : "Off") : null);
			PreferenceAdapter.setRowValue(listView, "From", settings.containsKey("from") && settings.get("from") != null ? (String)settings.get("from") : null);
			PreferenceAdapter.setRowValue(listView, "User", settings.containsKey("user") && settings.get("user") != null ? (String)settings.get("user") : null);
			PreferenceAdapter.setRowValue(listView, "Password", settings.containsKey("password") && settings.get("password") != null ? (String)settings.get("password") : null);
			String logFile = null;
			if(settings.containsKey("logfile") && settings.get("logfile") != null){
				// A path such as "/data/msmtp.log" shows as "msmtp.log", the same form
				// LogsFileConfirmListener uses.
				String[] logFileSplit = ((String)settings.get("logfile")).split("/");
				logFile = logFileSplit[logFileSplit.length - 1];
			}
			PreferenceAdapter.setRowValue(listView, "Logs File", logFile);
			// If any earlier step throws, the dialog stays open and the save is reported failed.
			dialog.dismiss();
		}catch(Exception e){
			((MainActivity) editListener.fragment.getActivity()).showMessage(editListener.fragment.getString(R.string.save_failed));
		}
	}
}
