/*
 * Builds the web server settings list: two service toggles, the web admin Port and Login Password
 * rows, and rows opening the Lighttpd, PHP and MSMTP screens, all rendered by one
 * PreferenceAdapter.
 */
package com.aldafen.android.pws;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class WebSettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {    
		List<PreferenceItem> items = new ArrayList<PreferenceItem>();
    	// The view is inflated and the ListView found before the items are built, because
    	// PortClickListener2 needs the list to update the Port row after a save.
    	View view = inflater.inflate(R.layout.fragment_preferences, container, false);
    	ListView listView = (ListView) view.findViewById(R.id.preferences);
    	
		items.add(new PreferenceItem("SERVICE"));
		items.add(new PreferenceItem("web_root", "boolean", "Use Root Access", "Run web server service as root (rooted device only)"));
		items.add(new PreferenceItem("web_start_onboot", "boolean", "Start Web Server on Boot", "Launch web server service when the device (re)boots"));
		
		items.add(new PreferenceItem("WEB ADMIN"));
		// The label Port matches the string PortSaveListener passes to setRowValue.
		PreferenceItem portItem = new PreferenceItem("Port", "Web Admin port");
		// The port is read from lighttpd.conf each time the view is created, and is null when no
		// complete socket block is found.
		portItem.setValueText(WebAdminFragment.getLighttpdPort(getActivity().getApplicationContext()));		
		portItem.setInputKind("click");
		portItem.setClickListener(new PortClickListener2(this, listView));
		items.add(portItem);
		
		PreferenceItem passwordItem = new PreferenceItem("Login Password", "Set web admin password");
		passwordItem.setEnabled(false);
		passwordItem.setInputKind("click");
		passwordItem.setClickListener(new PasswordClickListener(this));
		items.add(passwordItem);
		
		items.add(new PreferenceItem("COMPONENTS"));
		
		PreferenceItem lighttpdItem = new PreferenceItem("Lighttpd", "Lighttpd configuration settings");
		lighttpdItem.setEnabled(false);
		lighttpdItem.setInputKind("click");
		lighttpdItem.setClickListener(new LighttpdClickListener(this));		
		items.add(lighttpdItem);
		
		PreferenceItem phpItem = new PreferenceItem("PHP", "PHP configuration settings");
		phpItem.setEnabled(false);
		phpItem.setInputKind("click");
		phpItem.setClickListener(new PhpClickListener(this));
		items.add(phpItem);
		
		PreferenceItem msmtpItem = new PreferenceItem("MSMTP", "MSMTP (send mail) configuration settings");
		msmtpItem.setEnabled(false);
		msmtpItem.setInputKind("click");
		msmtpItem.setClickListener(new MsmtpClickListener(this));
		items.add(msmtpItem);
		
    	// The adapter is attached last, after the ListView has already been handed to
    	// PortClickListener2.
    	listView.setAdapter(new PreferenceAdapter(getActivity(), R.layout.preferences, items));
    	return view;
    }
}
