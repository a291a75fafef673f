/*
 * Hosts the web admin screen and the static helpers that read and change its ports. The Lighttpd
 * port lives in a socket block of lighttpd.conf under the app's data directory, and the web admin
 * port is the WEBADMINPORT shared preference. onCreateView stores rootView, then starts
 * LoadWebAdminTask, which fills that view.
 */
package com.aldafen.android.pws;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebAdminFragment extends Fragment {
	View rootView;
	/*
	 * Get Lighttpd PORT
	 */
	public static String getLighttpdPort(Context context){
		// Stays null unless a socket block with its status URL, document root and closing brace
		// was read.
		String serverPort = null;
		
		try	{
			// Get Existing Server Port.
			File confFile = new File(context.getApplicationInfo().dataDir + "/bin/lighttpd.conf");

			// Only read the configuration file if it exists.
			if(confFile.exists())	{				
				BufferedReader br = new BufferedReader(new FileReader(confFile));
				String currentLine;
				Pattern portPattern = Pattern.compile("^\\s*\\$SERVER\\[\"socket\"\\]\\s*==\\s*\"0\\.0\\.0\\.0:(\\d+)\"\\s*([^\\{])"); //group:1
				// These use matches, so the whole line must fit; after the quoted value only
				// characters other than whitespace, *, # and ; may follow.
				Pattern statusUrlPattern = Pattern.compile("^\\s*status\\.status\\-url\\s*=\\s*\"\\/server\\-status\"([^\\s*#;]*)");
				Pattern docRootPattern = Pattern.compile("^\\s*server\\.document\\-root\\s*=\\s*\"\\/data\\/data\\/com\\.aldafen\\.android\\.pws\\/www\\/\"([^\\s*#;]*)");
				Pattern blockEndPattern = Pattern.compile("^[^#;]*\\s*\\}");
				
				boolean hasStatusUrl = false, hasDocRoot = false, blockEnded = true;
				
				Matcher matcher;
				try	{
					while (true)	{
						if((currentLine = br.readLine()) == null)
							break;
					
						matcher = portPattern.matcher(currentLine);
						
						if(matcher.find())	 {
							serverPort = matcher.group(1);
							blockEnded = false;
						}
						
						if(blockEnded)
							continue;
						
						if(statusUrlPattern.matcher(currentLine).matches()) 
							hasStatusUrl = true;
						
						if(docRootPattern.matcher(currentLine).matches()) 
							hasDocRoot = true;
							
						if(blockEndPattern.matcher(currentLine).matches()) 
							blockEnded = true;
						
						// Stop once a complete socket block has been read.
						if(serverPort != null && hasStatusUrl && hasDocRoot && blockEnded)
							break;
					}
				} catch(Exception e){
					// A read error returns the port captured so far, without the block checks
					// below.
					return serverPort;
				}
				
				// Reaching the end without a finished block, such as a socket line whose brace
				// never closes, yields null.
				if(!(hasStatusUrl && hasDocRoot && blockEnded)){
					serverPort = null;				
				}
						
				br.close();
			}
		} catch(Exception e){}

		
		return serverPort;
	}
	
	/*
	 * Get Existing WEB ADMIN PORT
	 */
	public static String getWebAdminPort(Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);		
		// Falls back to 9999 when no port was saved.
		return sharedPref.getString("WEBADMINPORT", "9999");
	}
	
	/*
	 * Remove Existing WEB ADMIN PORT
	 */
	public static boolean clearWebAdminPort(Context context){		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.remove("WEBADMINPORT");
		return editor.commit();		
	}
	
	/*
	 * Update LIGHTTPD PORT in LIGHTTPD CONF
	 */
	public static boolean updateLighttpdPort(Context context, String portNum){
		try{			
			String serverPort = getLighttpdPort(context);
			
			// Without a valid current port there is nothing to replace, so this ends in the catch
			// and returns false.
			if(serverPort == null)	throw new Exception();
			
			File confFile = new File(context.getApplicationInfo().dataDir + "/bin/lighttpd.conf");
			BufferedReader br = new BufferedReader(new FileReader(confFile));
			String currentLine, output = "";		
			while ((currentLine = br.readLine()) != null) {
				// The old port is placed in the pattern, so only the socket line with that port
				// changes; for example 8080 becomes 8081, and the whitespace and single character
				// after its quote become one space.
				currentLine = currentLine.replaceAll("^\\s*\\$SERVER\\[\"socket\"\\]\\s*==\\s*\"0\\.0\\.0\\.0:" + serverPort + "\"\\s*([^\\{])", "\\$SERVER[\"socket\"] == \"0.0.0.0:" + portNum + "\" ");
				output += currentLine + "\n";
			}
			br.close();
			
			// Use BufferedWriter
			BufferedWriter bw = new BufferedWriter(new FileWriter(confFile.getAbsoluteFile()));
			// Trimming removes leading and trailing whitespace, so the file is saved without its
			// final newline.
			bw.write(output.trim());
			bw.close();
			
			return true;
		} catch (Exception e) { }
		
		return false;
	}
	
	/*
	 * Save WEB ADMIN PORT in PREFERENCES
	 */
	public static boolean saveWebAdminPort(Context context, String portNum){		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("WEBADMINPORT", portNum);
		return editor.commit();		
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {    	
    	rootView = inflater.inflate(R.layout.fragment_webadmin, container, false);    	
		// rootView is assigned first because the task's onPostExecute looks up its views.
		new LoadWebAdminTask(this).execute();        	
        return rootView;
    }
}
