package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Map;

class MsmtpConfigSaveListener implements View.OnClickListener {
	final MsmtpConfigEditListener owner;
		
	private final ListView listView;
	private final TextAreaDialog dialog;
	
	MsmtpConfigSaveListener(MsmtpConfigEditListener owner, TextAreaDialog dialog, ListView listView) {
		this.owner = owner;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		try {
			File file = new File(owner.owner.getActivity().getApplicationInfo().dataDir + "/bin/msmtprc");
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileWriter truncates the file, so the dialog text replaces the whole previous
			// config.
			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(dialog.getConfigText());
			bw.close();
			// refresh the displayed values from the saved file
			Map map = owner.owner.loadSettings();
			PreferenceAdapter.setRowValue(listView, "Host", map.containsKey("host") && map.get("host") != null ? (String)map.get("host") : null);
			PreferenceAdapter.setRowValue(listView, "Port", map.containsKey("port") && map.get("port") != null ? (String)map.get("port") : null);
			// Auth shows "On" only for the exact value "on" and "Off" for anything else. A missing
			// key gives null.
			PreferenceAdapter.setRowValue(listView, "Auth", map.containsKey("auth") && map.get("auth") != null ? (((String)map.get("auth")).equals("on") ? "On" : "Off") : null);
			PreferenceAdapter.setRowValue(listView, "From", map.containsKey("from") && map.get("from") != null ? (String)map.get("from") : null);
			PreferenceAdapter.setRowValue(listView, "User", map.containsKey("user") && map.get("user") != null ? (String)map.get("user") : null);
			PreferenceAdapter.setRowValue(listView, "Password", map.containsKey("password") && map.get("password") != null ? (String)map.get("password") : null);
			String logFile = null;
			// As in the logs-file editor, only the last path segment is displayed.
			if(map.containsKey("logfile") && map.get("logfile") != null){
				String[] logFileSplit = ((String)map.get("logfile")).split("/");
				logFile = logFileSplit[logFileSplit.length - 1];
			}
			PreferenceAdapter.setRowValue(listView, "Logs File", logFile);
			// If any earlier step throws, the dialog stays open and the save is reported failed.
			dialog.dismiss();
		}catch(Exception e){
			((MainActivity) owner.owner.getActivity()).showMessage(owner.owner.getString(R.string.save_failed));
		}
	}
}
