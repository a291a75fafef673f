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
    	View view = inflater.inflate(R.layout.fragment_preferences, container, false);
    	ListView slv = (ListView) view.findViewById(R.id.preferences);
    	
		items.add(new PreferenceItem("SERVICE"));
		items.add(new PreferenceItem("web_root", "boolean", "Use Root Access", "Run web server service as root (rooted device only)"));
		items.add(new PreferenceItem("web_start_onboot", "boolean", "Start Web Server on Boot", "Launch web server service when the device (re)boots"));
		
		items.add(new PreferenceItem("WEB ADMIN"));
		PreferenceItem webadmin = new PreferenceItem("Port", "Web Admin port");
		String port = WebAdminFragment.getLighttpdPort(getActivity().getApplicationContext());
		webadmin.setValueText(port);		
		webadmin.setInputKind("click");
		webadmin.setClickListener(new PortClickListener2(this, slv));
		items.add(webadmin);
		
		PreferenceItem adminpass = new PreferenceItem("Login Password", "Set web admin password");
		adminpass.setEnabled(false);
		adminpass.setInputKind("click");
		adminpass.setClickListener(new PasswordClickListener(this));
		items.add(adminpass);
		
		items.add(new PreferenceItem("COMPONENTS"));
		
		PreferenceItem mslighttpd = new PreferenceItem("Lighttpd", "Lighttpd configuration settings");
		mslighttpd.setEnabled(false);
		mslighttpd.setInputKind("click");
		mslighttpd.setClickListener(new LighttpdClickListener(this));		
		items.add(mslighttpd);
		
		PreferenceItem msphp = new PreferenceItem("PHP", "PHP configuration settings");
		msphp.setEnabled(false);
		msphp.setInputKind("click");
		msphp.setClickListener(new PhpClickListener(this));
		items.add(msphp);
		
		PreferenceItem msmail = new PreferenceItem("MSMTP", "MSMTP (send mail) configuration settings");
		msmail.setEnabled(false);
		msmail.setInputKind("click");
		msmail.setClickListener(new MsmtpClickListener(this));
		items.add(msmail);
		
    	slv.setAdapter(new PreferenceAdapter(getActivity(), R.layout.preferences, items));
    	return view;
    }
}
