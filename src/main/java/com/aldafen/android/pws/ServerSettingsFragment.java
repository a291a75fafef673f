/*
 * Builds the app-wide settings screen as a flat list of PreferenceItems rendered by a
 * PreferenceAdapter. The list holds section titles, boolean and choice items, and clickable rows
 * whose listeners open other screens or dialogs. Each listener gets this fragment so it can reach
 * the host activity at click time.
 */
package com.aldafen.android.pws;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ServerSettingsFragment extends Fragment {
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<PreferenceItem> items = new ArrayList<PreferenceItem>();
    
		// Items are shown in the order added, so each one-argument title such as GENERAL comes
		// before the rows under it.
		items.add(new PreferenceItem("GENERAL"));
		items.add(new PreferenceItem("lock_wifi", "boolean", "Lock Wifi", "Keep wifi active when the server is running"));
		items.add(new PreferenceItem("screen_on", "boolean", "Screen Always On", "The screen never enter sleep mode when the server is running"));
		PreferenceItem refreshInterval = new PreferenceItem("refresh_interval", "list", "Server Status Interval", "Update server status interval when the server is running");
		// Choice keys are intervals in milliseconds stored as strings; for example "15000" shows
		// as 15 Seconds.
		android.support.v4.util.ArrayMap intervals = new android.support.v4.util.ArrayMap();
		intervals.put("6000", "6 Seconds");
		intervals.put("15000", "15 Seconds");
		intervals.put("30000", "30 Seconds");
		intervals.put("60000", "1 Minute");
		intervals.put("120000", "2 Minutes");
		refreshInterval.setChoices(intervals);
		items.add(refreshInterval);
		
		items.add(new PreferenceItem("SERVER PACKAGES"));
		PreferenceItem uninstall = new PreferenceItem("Uninstall Packages", "Uninstall server packages from system");
		uninstall.setEnabled(false);
		uninstall.setInputKind("click");
		// UninstallClickListener opens the packages screen with MODE 0.
		uninstall.setClickListener(new UninstallClickListener(this));
		items.add(uninstall);
		
		items.add(new PreferenceItem("OTHERS"));
		
		PreferenceItem donate = new PreferenceItem("Donate", "Please donate, it will help keeping me motivated");
		donate.setEnabled(false);
		donate.setInputKind("click");
		// DonateClickListener opens DActivity.
		donate.setClickListener(new DonateClickListener(this));
		items.add(donate);
		
		PreferenceItem rate = new PreferenceItem("Rate", "Rate PWS on Google Play Store");
		rate.setEnabled(false);
		rate.setInputKind("click");
		// Rate and FAQ each receive an ACTION_VIEW intent with no data set for their listeners to
		// use.
		rate.setClickListener(new RateClickListener(this, new Intent(Intent.ACTION_VIEW)));
		items.add(rate);
		
		PreferenceItem faq = new PreferenceItem("FAQ / Troubleshooting", "FAQ & some specific suggestions for troubleshooting each of the pieces");
		faq.setEnabled(false);
		faq.setInputKind("click");
		faq.setClickListener(new FaqClickListener(this, new Intent(Intent.ACTION_VIEW)));
		items.add(faq);
		
		PreferenceItem dev = new PreferenceItem("Visit Developer", "Open a developer's webpage");
		dev.setEnabled(false);
		dev.setInputKind("click");
		dev.setClickListener(new DeveloperClickListener(this));
		items.add(dev);
		
		PreferenceItem version = new PreferenceItem("Version", "Palapa Web Server version");
		
		// If the package lookup fails, the Version row is shown without a value text.
		try {
			PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			version.setValueText(packageInfo.versionName);
		} catch (Exception e) {	}
		
		version.setInputKind("click");
		// Clicking Version shows the donate message dialog, not the DActivity that the Donate row
		// opens.
		version.setClickListener(new DonateDialogListener(this));
		items.add(version);
		
    	View view = inflater.inflate(R.layout.fragment_preferences, container, false);
    	((ListView) view.findViewById(R.id.preferences)).setAdapter(new PreferenceAdapter(getActivity(), R.layout.preferences, items));
    	return view;
    }
}
