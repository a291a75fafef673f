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
		String serverPort = null;
		
		try	{
			// Get Existing Server Port.
			File fconf = new File(context.getApplicationInfo().dataDir + "/bin/lighttpd.conf");

			// Only read the configuration file if it exists.
			if(fconf.exists())	{				
				BufferedReader br = new BufferedReader(new FileReader(fconf));
				String currentLine;
				Pattern pportsrv = Pattern.compile("^\\s*\\$SERVER\\[\"socket\"\\]\\s*==\\s*\"0\\.0\\.0\\.0:(\\d+)\"\\s*([^\\{])"); //group:1
				Pattern plstatussrv = Pattern.compile("^\\s*status\\.status\\-url\\s*=\\s*\"\\/server\\-status\"([^\\s*#;]*)");
				Pattern prootsrv = Pattern.compile("^\\s*server\\.document\\-root\\s*=\\s*\"\\/data\\/data\\/com\\.aldafen\\.android\\.pws\\/www\\/\"([^\\s*#;]*)");
				Pattern pdie = Pattern.compile("^[^#;]*\\s*\\}");
				
				boolean lstatussrv = false, lrootsrv = false, ldie = true;
				
				Matcher matcher;
				try	{
					while (true)	{
						if((currentLine = br.readLine()) == null)
							break;
					
						matcher = pportsrv.matcher(currentLine);
						
						if(matcher.find())	 {
							serverPort = matcher.group(1);
							ldie = false;
						}
						
						if(ldie)
							continue;
						
						if(plstatussrv.matcher(currentLine).matches()) 
							lstatussrv = true;
						
						if(prootsrv.matcher(currentLine).matches()) 
							lrootsrv = true;
							
						if(pdie.matcher(currentLine).matches()) 
							ldie = true;
						
						// Stop once a complete socket block has been read.
						if(serverPort != null && lstatussrv && lrootsrv && ldie)
							break;
					}
				} catch(Exception e){
					return serverPort;
				}
				
				if(!(lstatussrv && lrootsrv && ldie)){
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
			
			if(serverPort == null)	throw new Exception();
			
			File fileconf = new File(context.getApplicationInfo().dataDir + "/bin/lighttpd.conf");
			BufferedReader br = new BufferedReader(new FileReader(fileconf));
			String currentLine, outual = "";		
			while ((currentLine = br.readLine()) != null) {
				currentLine = currentLine.replaceAll("^\\s*\\$SERVER\\[\"socket\"\\]\\s*==\\s*\"0\\.0\\.0\\.0:" + serverPort + "\"\\s*([^\\{])", "\\$SERVER[\"socket\"] == \"0.0.0.0:" + portNum + "\" ");
				outual += currentLine + "\n";
			}
			br.close();
			
			// Use BufferedWriter
			FileWriter fw = new FileWriter(fileconf.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(outual.trim());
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
		new LoadWebAdminTask(this).execute();        	
        return rootView;
    }
}
