/*
 * Shows the database server preferences and keeps them in step with the MySQL config file my.cnf
 * under the app's data directory. onCreateView builds the PreferenceItem rows, filling values from
 * one readConfig call. Each config row gets a click listener that calls readConfig again, then
 * saveConfigValue, and patches its row through PreferenceAdapter. saveConfigValue rewrites the
 * file line by line with regexes, so comments and unrelated lines survive. moveRecursively and
 * fixPhpMyAdminConfig are separate file helpers that do not touch the list.
 */
package com.aldafen.android.pws;

import android.os.Bundle;
import android.os.Environment;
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
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreferencesFragment extends Fragment {
	
	/***
	 * Moving recursively to destination specified
	 * @param fromLocation
	 * @param toLocation
	 */
	public static void moveRecursively(File fromLocation, String toLocation) {
		// toLocation is used as a plain string prefix, so it must end with a separator: moving
		// /sd/a into "/sd/b/" creates /sd/b/a and recurses into its children with "/sd/b/a/".
		if (fromLocation.isDirectory()) {
			// create a folder
        	File folder = new File(toLocation + fromLocation.getName());
        	
        	// creating folder
			folder.mkdirs();
			
			// if the directory is not empty
			if (fromLocation.list().length != 0) {
				// listing files and folders within
				for (String fileName: fromLocation.list()) {
					// do the recursively
					moveRecursively(new File(fromLocation, fileName),  toLocation + fromLocation.getName() + "/");
				}
				
            	// delete the folder
				fromLocation.delete();
			} else {
            	// delete the folder
				fromLocation.delete();
			}
        } else {
            // Plain files are moved with renameTo, whose result is ignored; a source directory's
            // delete succeeds only once every child has left it.
            File to = new File(toLocation + fromLocation.getName());
            
            // moving the file
            fromLocation.renameTo(to);
        }
	}
	
	/**
	 * Rewrites the value of one supported key in my.cnf and returns true only if the whole file
	 * was read and written without an exception; an unknown key returns false before the file is
	 * opened.
	 */
	boolean saveConfigValue(String key, String value) {
		BufferedWriter bw = null;
		FileWriter fw = null;
		
		try {
			String pattern = null, replacement = null;
			Map<String, String> replacements = new HashMap<String, String>();
			boolean multipleKeys = false;
			
			// Each pattern is anchored at line start and captures up to a # or ; comment, so "port
			// = 3306 # default" with value 3307 becomes "port=3307 # default"; the trailing space
			// keeps the comment apart.
			if (key.equals("port")) { 
				pattern = "^\\s*port\\s*=\\s*([^#;]*)";
				replacement = "port=" + value + " ";
			}
			
			// The character set goes under both names at once; map order does not matter because
			// the two patterns never match the same line.
			if (key.equals("character-set-server")) {
				multipleKeys = true;
				replacements.put("^\\s*default-character-set\\s*=\\s*([^#;]*)", "default-character-set=" + value + " ");
				replacements.put("^\\s*character-set-server\\s*=\\s*([^#;]*)", "character-set-server=" + value + " ");
			}
			
			if (key.equals("default-storage-engine")) {
				pattern = "^\\s*default-storage-engine\\s*=\\s*([^#;]*)";
				replacement = "default-storage-engine=" + value + " ";
			}
			
			if (key.equals("max_connections")) {
				pattern = "^\\s*max_connections\\s*=\\s*([^#;]*)";
				replacement = "max_connections=" + value + " ";
			}
			
			if (key.equals("log-error")) {
				replacement = "log-error=" + value + " ";
				pattern = "^\\s*log-error\\s*=\\s*([^#;]*)";
			}
			
			// The single-key case needs both pattern and replacement set; the charset case uses
			// the replacements map instead.
			if ( (!multipleKeys) && (pattern == null || replacement == null) ) return false;
			
			// A missing file makes FileReader throw here, so the method returns false through the
			// catch block.
			BufferedReader br = new BufferedReader(new FileReader(
					getActivity().getApplicationInfo().dataDir + "/bin/my.cnf"
			));
			
			String line, newMycnf = "";
			
			// Every matching line is rewritten, in whatever section of the file it sits; other
			// lines pass through unchanged.
			while ((line = br.readLine()) != null) {
				if (multipleKeys) {
					for (Map.Entry<String, String> entry : replacements.entrySet()) {
						// quoteReplacement makes $ and backslash in the value literal instead of
						// group references.
						line = line.replaceAll(entry.getKey(), Matcher.quoteReplacement(entry.getValue()));
					}
				} else {
					line = line.replaceAll(pattern, Matcher.quoteReplacement(replacement));
				}
				
				newMycnf += line.concat("\n");
			}
			
			br.close();
			
			// writing to the file
			File file = new File(getActivity().getApplicationInfo().dataDir + "/bin/my.cnf");
			
			// if file doesnt exists, then create it
			if (!file.exists()) {
				file.createNewFile();
			}
			
			fw = new FileWriter(file.getAbsoluteFile());
			bw = new BufferedWriter(fw);
			// trim drops the newline appended after the last line, plus any leading or trailing
			// blank space in the file.
			bw.write(newMycnf.trim());
			
			bw.close();
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Collects the five known keys from my.cnf into a map; if reading fails, the map comes back
	 * empty or holding only the lines read before the failure.
	 */
	final Map<String, String> readConfig() {		
		Map<String, String> map = new HashMap<String, String>();
		
		try {
			BufferedReader br = new BufferedReader(new FileReader(
					getActivity().getApplicationInfo().dataDir + "/bin/my.cnf"
			));
			
			Matcher matcher;
			// Group 1 is the key and group 2 the text up to a # or ; comment;
			// default-character-set is not among the keys read.
			Pattern pattern = Pattern.compile("^\\s*(port|character-set-server|default-storage-engine|max_connections|log-error)\\s*=\\s*([^#;]*)");
			
		    String line;
		    
		    while ((line = br.readLine()) != null) {
		    	matcher = pattern.matcher(line);
		    	
		    	if (matcher.find()) {
		    		// Quotes are stripped and the value trimmed, e.g. port = "3306" ; x gives
		    		// 3306; a key repeated in the file keeps its last value.
		    		map.put(matcher.group(1), matcher.group(2).replaceAll("\"", "").trim());
		    	}
		    }
		    
		    br.close();
		} catch (Exception e) {
			// do nothing
		}
		
		return map;
	}
	
	/**
	 * Renames config.sample.inc.php to config.inc.php when the sample exists, then rewrites a line
	 * setting AllowNoPassword to false so it sets true; all errors are ignored.
	 */
	final void fixPhpMyAdminConfig() {
		try {
			// if config.sample.inc.php exists
			File sampleConfig = new File(Environment.getExternalStorageDirectory().toString() + "/pws/phpmyadmin/config.sample.inc.php");
			File config = new File(Environment.getExternalStorageDirectory().toString() + "/pws/phpmyadmin/config.inc.php");
			
			if (sampleConfig.exists()) {
				// renaming
				sampleConfig.renameTo(config);
			}
			
			// fixing the config.inc.php
			if (config.exists()) {
				BufferedReader br = new BufferedReader(new FileReader(config));
				
				String line, newConfig = "";
				
			    // Only a line starting with that $cfg entry and ending the statement with a
			    // semicolon is changed; the result drops the leading whitespace and keeps anything
			    // after the semicolon.
			    while ((line = br.readLine()) != null) {
			    	// replace the line
			    	line = line.replaceAll("^\\s*\\$cfg\\['Servers'\\]\\[\\$i\\]\\['AllowNoPassword'\\]\\s*=\\s*false\\s*([;])", "\\$cfg['Servers'][\\$i]['AllowNoPassword'] = true;");
			    	
			    	// adding to new content
			    	newConfig += line + "\n";
			    }
			    
			    br.close();
			    
			    // rewrite the config file
				FileWriter fstream = new FileWriter(config.getAbsoluteFile());
			    BufferedWriter out = new BufferedWriter(fstream);
			    out.write(newConfig);
			    out.close();
			}		    
		} catch (Exception e) {
			// nothing to do
		}
	}
	
	/**
	 * Config values are read once here; later changes reach the rows only through the save
	 * listeners.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
		
		PreferenceItem item;
		
		// getting array
		List<PreferenceItem> preferences = new ArrayList<PreferenceItem>();
		
		View view = inflater.inflate(R.layout.fragment_preferences, container, false);
		
		final ListView listView = (ListView) view.findViewById(R.id.preferences);
		
		// START 
		
		//============
		// SERVICE
		//============
		
		item = new PreferenceItem("SERVICE");
		preferences.add(item);
		
		item = new PreferenceItem(
				"db_root",
				"boolean", 
				"Use Root Access",
				"Run database server service as root (rooted device only)"
		);
		
		preferences.add(item);
		
		// Run DB Server onboot
		item = new PreferenceItem(
			"db_start_onboot",
			"boolean", 
			"Start DB Server on Boot",
			"Launch database server service when the device (re)boots"
		);
		
		preferences.add(item);
		
		//============
		// CONFIGURATIONS
		//============
		
		item = new PreferenceItem("CONFIGURATIONS");
		preferences.add(item);
		
		// One read serves all config rows; a missing key or an unreadable file leaves that row's
		// value text null.
		Map<String, String> configs = this.readConfig();
		
		// port
		item = new PreferenceItem("Port", "MySQL database port");
		// Each row title is the same string its save listener passes to
		// PreferenceAdapter.setRowValue, so the two must stay identical.
		item.setValueText((configs.containsKey("port") && configs.get("port") != null) ? configs.get("port") : null);
		item.setInputKind("click");
		item.setClickListener(new PortClickListener3(this, listView));
		
		preferences.add(item);
		
		// character-set-server
		item = new PreferenceItem("Default Character", "Default character set server");
		item.setValueText((configs.containsKey("character-set-server") && configs.get("character-set-server") != null) ? configs.get("character-set-server") : null);
		item.setInputKind("click");
		item.setClickListener(new CharsetClickListener(this, listView));
		
		preferences.add(item);
		
		// default-storage-engine
		item = new PreferenceItem("Default Storage Engine", "Default MySQL storage engine");
		item.setValueText((configs.containsKey("default-storage-engine") && configs.get("default-storage-engine") != null) ? configs.get("default-storage-engine") : null);
		item.setInputKind("click");
		// This row opens no dialog: StorageEngineClickListener steps straight to the next engine
		// on each click.
		item.setClickListener(new StorageEngineClickListener(this, listView));
		
		preferences.add(item);
		
		// max_connections
		item = new PreferenceItem("Max Connections", "The number of connections permitted");
		item.setValueText((configs.containsKey("max_connections") && configs.get("max_connections") != null) ? configs.get("max_connections") : null);
		item.setInputKind("click");
		item.setClickListener(new MaxConnectionsClickListener(this, listView));
		
		preferences.add(item);
		
		// log-error
		String log;
		
		item = new PreferenceItem("Error Logs", "Error logs path");
		
		// Only the last path segment is shown, matching what ErrorLogSaveListener displays after a
		// save.
		if ((configs.containsKey("log-error") && configs.get("log-error") != null)) {
			log = configs.get("log-error");
			String[] segments = log.split("/"); // exploding
			log = segments[segments.length - 1];
		} else {
			log = null;
		}
		
		item.setValueText(log);
		item.setInputKind("click");
		item.setClickListener(new ErrorLogClickListener3(this, listView));
		
		preferences.add(item);
		
		//============
		// PHPMYADMIN
		//============
		
		item = new PreferenceItem("PHPMYADMIN");
		preferences.add(item);
		
		item = new PreferenceItem("phpMyAdmin", "Install / update / remove phpMyAdmin");
		item.setEnabled(false);
		item.setInputKind("click");
		item.setClickListener(new PhpMyAdminInstallListener(this));
		
		preferences.add(item);
		
		//============
		// ADVANCED
		//============
		
		item = new PreferenceItem("ADVANCED");
		preferences.add(item);
		
		// Edit Configuration File
		item = new PreferenceItem("Edit Config", "Edit MySQL configuration file (advanced user only)");
		item.setEnabled(false);
		item.setInputKind("click");
		item.setClickListener(new MyCnfViewListener(this, listView));
		
		preferences.add(item);
		
		// Reset MySQL Users
		item = new PreferenceItem("Reset MySQL User", "The username will be \"root\" with no password (blank)");
		item.setEnabled(false);
		item.setInputKind("click");
		item.setClickListener(new ResetUserListener(this));
		
		preferences.add(item);
		
		// END
		
		// preferences' adapter
		PreferenceAdapter adapter = new PreferenceAdapter(getActivity(), R.layout.preferences, preferences);
		
		// setting adapter
		listView.setAdapter(adapter);
		
		return view;
	}
}
