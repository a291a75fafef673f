/*
 * Shows PHP settings from php.ini in the app's data directory as a list of preference rows, and
 * provides the read and write helpers that the row listeners call back into. readPhpConfig scans
 * the file with one regex into a key-value map, derives a send-mail flag and normalizes
 * display_errors. onCreateView builds the rows from that map and gives each one a listener holding
 * this fragment and the ListView. savePhpSetting rewrites matching lines across the whole file,
 * and the listeners then relabel their row.
 */
package com.aldafen.android.pws;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhpPreferencesFragment extends Fragment {

	/**
	 * Returns whatever was parsed before any exception, so an unreadable file gives an empty map
	 * with no send-mail entry.
	 */
	final Map readPhpConfig(){
		Map map = new HashMap();
		try{
			BufferedReader br = new BufferedReader(new FileReader(getActivity().getApplicationInfo().dataDir + "/bin/php.ini"));
			String line;
			// Only lines that begin with one of these keys count, and the value runs up to the
			// first # or ;, so memory_limit = "128M" ; note yields 128M once quotes are removed
			// and the value trimmed.
			Pattern p = Pattern.compile("^\\s*(memory_limit|error_reporting|display_errors|date\\.timezone|error_log|sendmail_path|SMTP)\\s*=\\s*([^#;]*)");
			Matcher m;
			while ((line = br.readLine()) != null) {
				m = p.matcher(line);
				// A later line for the same key replaces an earlier one in the map.
				if(m.find()){
					map.put(m.group(1), m.group(2).replaceAll("\"", "").trim());
				}
			}
			br.close();

			// send-mail is "enable" only when sendmail_path is present and SMTP is absent; every
			// other mix, including neither key, gives "disable".
			if(map.containsKey("sendmail_path") && !map.containsKey("SMTP")){
				map.put("send-mail", "enable");
			}else{
				map.put("send-mail", "disable");
			}

			if(map.containsKey("display_errors")){
				// "1", "On", "ON" and similar become "on"; anything else, such as "0", becomes
				// "off".
				if(String.valueOf(map.get("display_errors")).equals("1") || String.valueOf(map.get("display_errors")).toLowerCase(Locale.getDefault()).equals("on")){
					map.put("display_errors", "on");
				}else{
					map.put("display_errors", "off");
				}
			}
		}catch(Exception e){}

		return map;
	}

	/**
	 * Picks a line regex and replacement for the key, applies them to every php.ini line and
	 * writes the result back. Recognized keys are memory_limit, error_reporting, display_errors,
	 * date.timezone, error_logs (which rewrites the error_log line) and send-mail. Returns false
	 * for any other key or any exception.
	 */
	boolean savePhpSetting(String key, String value) {
		try{
			String regex = null;
			String replacement = null;

			if(key.equals("memory_limit")){
				regex = "^\\s*memory_limit\\s*=\\s*([^#;]*)";
				replacement = "memory_limit = " + value + " ";
			}

			if(key.equals("error_reporting")){
				regex = "^\\s*error_reporting\\s*=\\s*([^#;]*)";
				replacement = "error_reporting = " + value + " ";
			}

			if(key.equals("display_errors")){
				regex = "^\\s*display_errors\\s*=\\s*([^#;]*)";
				replacement = "display_errors = " + value + " ";
			}

			if(key.equals("date.timezone")){
				regex = "^\\s*date\\.timezone\\s*=\\s*([^#;]*)";
				// Only the timezone is quoted, so Europe/Paris is written as date.timezone =
				// "Europe/Paris".
				replacement = "date.timezone = \"" + value + "\" ";
			}

			if(key.equals("error_logs")){
				regex = "^\\s*error_log\\s*=\\s*([^#;]*)";
				replacement = "error_log = " + value + " ";
			}

			// Enabling replaces a "SMTP = localhost" prefix with a sendmail_path line that runs
			// the bundled msmtp; disabling turns a sendmail_path line back into SMTP = localhost.
			if(key.equals("send-mail")){
				if(value.equals("enable")){
					regex = "^\\s*SMTP\\s*=\\s*localhost";
					replacement = "sendmail_path = '/data/data/com.aldafen.android.pws/bin/msmtp -t' ";
				}else{
					regex = "^\\s*sendmail_path\\s*=\\s*([^#;]*)";
					replacement = "SMTP = localhost ";
				}
			}

			// An unrecognized key leaves the file untouched and reports failure.
			if(regex == null || replacement == null) return false;
		
			BufferedReader br = new BufferedReader(new FileReader(getActivity().getApplicationInfo().dataDir + "/bin/php.ini"));
			String line, result = "";
			while ((line = br.readLine()) != null) {
				// Every matching line is rewritten. The match stops before a # or ;, so a trailing
				// comment is kept, and quoteReplacement keeps any $ or \ in the value literal.
				result += line.replaceAll(regex, Matcher.quoteReplacement(replacement)).concat("\n");
			}
			br.close();
			
			File file = new File(getActivity().getApplicationInfo().dataDir + "/bin/php.ini");
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);
			// The whole text is trimmed before writing, so leading blank lines and the final
			// newline are dropped.
			bw.write(result.trim());
			bw.close();
		}catch(Exception e){
			return false;
		}

		return true;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Rows are added in display order; header rows use the one-argument PreferenceItem
		// constructor.
		List<PreferenceItem> items = new ArrayList();

		View rootView = inflater.inflate(R.layout.fragment_preferences, container, false);
		
		ListView listView = (ListView) rootView.findViewById(R.id.preferences);

		items.add(new PreferenceItem("PHP CONFIGURATIONS"));

		// The file is read once here, while the listeners reread it on each click.
		Map map = readPhpConfig();

		PreferenceItem item = new PreferenceItem("Memory Limit", "The max amount of memory that a script is allowed to allocate");
		item.setValueText(map.containsKey("memory_limit") && map.get("memory_limit") != null ? (String)map.get("memory_limit") : null);
		item.setInputKind("click");
		item.setClickListener(new MemoryLimitEditListener(this, listView));
		items.add(item);

		item = new PreferenceItem("Error Reporting", "PHP error handling and logging");
		item.setValueText(map.containsKey("error_reporting") && map.get("error_reporting") != null ? (String)map.get("error_reporting") : null);
		item.setInputKind("click");
		item.setClickListener(new ErrorReportingEditListener(this, listView));
		items.add(item);

		item = new PreferenceItem("Display Errors", "Controls whether or not and where PHP will output errors");
		// On is shown only for the normalized "on"; a missing key gives null.
		item.setValueText(map.containsKey("display_errors") && map.get("display_errors") != null ? (((String)map.get("display_errors")).equals("on") ? "On" : "Off") : null);
		item.setInputKind("click");
		item.setClickListener(new DisplayErrorsToggleListener(this, listView));
		items.add(item);

		item = new PreferenceItem("Date Timezone", "The default timezone used by the date functions");
		item.setValueText(map.containsKey("date.timezone") && map.get("date.timezone") != null ? (String)map.get("date.timezone") : null);
		item.setInputKind("click");
		item.setClickListener(new DateTimezoneEditListener(this, listView));
		items.add(item);

		item = new PreferenceItem("MSMTP", "Send mail ability with MSMTP");
		item.setValueText(map.containsKey("send-mail") && map.get("send-mail") != null ? (((String)map.get("send-mail")).equals("enable") ? "Enable" : "Disable") : null);
		item.setInputKind("click");
		item.setClickListener(new SendMailToggleListener(this, listView));
		items.add(item);

		item = new PreferenceItem("Error Logs", "Log errors to specified file");
		String errorLogs = null;
		// Only the file name after the last slash is shown in the row.
		if(map.containsKey("error_log") && map.get("error_log") != null){
			String[] errorLogsSplit = ((String)map.get("error_log")).split("/");
			errorLogs = errorLogsSplit[errorLogsSplit.length - 1];
		}
		item.setValueText(errorLogs);
		item.setInputKind("click");
		item.setClickListener(new ErrorLogClickListener2(this, listView));
		items.add(item);
		
		items.add(new PreferenceItem("ADVANCED"));

		item = new PreferenceItem("Edit Config", "Edit PHP configuration file (advanced user only)");
		item.setEnabled(false);
		item.setInputKind("click");
		item.setClickListener(new PhpConfigClickListener(this, listView));
		items.add(item);

		// Every listener above holds this listView, so the adapter has to be set on the same
		// instance they later relabel through PreferenceAdapter.setRowValue.
		listView.setAdapter(new PreferenceAdapter(getActivity(), R.layout.preferences, items));
		
		return rootView;
	}
}
