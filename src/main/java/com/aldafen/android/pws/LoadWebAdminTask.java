/*
 * Fills WebAdminFragment's admin screen. onPreExecute builds a ServerController on the UI thread.
 * The background step reads the port, network addresses and stored login into fields, and
 * onPostExecute writes them into rootView.
 */
package com.aldafen.android.pws;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.Map;

class LoadWebAdminTask extends AsyncTask<Void, Void, Void> {        
	/**
	 * Stays null unless the WEB service is running, which makes showAddresses skip the address
	 * rows and the Open button.
	 */
	private Map<String, String> addresses = null;
    private String username = "", password = "";
    String port;
    private ServerController serverController;
	final WebAdminFragment webAdminFragment;
	
	LoadWebAdminTask(WebAdminFragment webAdminFragment) {
		this.webAdminFragment = webAdminFragment;
	}
	
	protected Void loadInBackground(Void... params) {
		try {						
			Thread.sleep(1000);
			if(serverController.isRunning("WEB")){				
				port = WebAdminFragment.getWebAdminPort(webAdminFragment.getActivity().getApplicationContext());
				addresses = serverController.getNetworkAddresses();
			}
			
			BufferedReader reader = new BufferedReader(new FileReader(webAdminFragment.getActivity().getApplicationInfo().dataDir + "/.auth"));
			String line = reader.readLine();
			reader.close();
			// A line like admin:pw gives username admin and password pw. A missing file or empty
			// read ends in the empty catch with both left as empty strings, and a line without a
			// colon sets username but throws before password is set.
			String[] credentials = line.trim().split(":");
			
			username = credentials[0];
			password = credentials[1];			
		} catch (Exception e) { }
		return null;
	}

	protected void showAddresses(Void param) {
		if(addresses != null){					
			int urlcounter = 1;
			
			for (Map.Entry<String, String> entry: addresses.entrySet()) {
				LayoutInflater inflater = (LayoutInflater) webAdminFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// With attachToRoot true, inflate returns the container itself, so this lookup
				// finds the first url view still carrying R.id.url, which is the row just added.
				View ipView = inflater.inflate(R.layout.ip, (ViewGroup) webAdminFragment.rootView.findViewById(R.id.ip), true);
				TextView urlText = (TextView) ipView.findViewById(R.id.url);
				urlText.setText("http://" + entry.getValue() + ":" + port + "/"  + ((entry.getKey().startsWith("rmnet") ? " [" + webAdminFragment.getString(R.string.read_about_webadmin).toLowerCase(Locale.getDefault()) + "]" : "")));
				// Renumbering to 3001, 3002 and so on takes the row out of later R.id.url lookups,
				// so each pass reaches the newly added row.
				urlText.setId(3000 + urlcounter);
				urlcounter++;
			}
			
			// BINDING "OPEN" BUTTON ACTION
			OpenButtonListener btnListener = new OpenButtonListener(this);			
			Button btn = (Button) webAdminFragment.rootView.findViewById(R.id.open);
			btn.setOnClickListener(btnListener);
		} else {				
			LayoutInflater inflater = (LayoutInflater) webAdminFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Without addresses one ip row is added with its text unchanged.
			inflater.inflate(R.layout.ip, (ViewGroup) webAdminFragment.rootView.findViewById(R.id.ip), true);						
		}
		
		((TextView) webAdminFragment.rootView.findViewById(R.id.username)).setText(username);
		((TextView) webAdminFragment.rootView.findViewById(R.id.password)).setText(password);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Void param) {
		showAddresses(param);
	}

	@Override
	protected void onPreExecute() {
		serverController = new ServerController(webAdminFragment.getActivity());
	}
}
