/*
 * Builds the About screen: it shows the app name with its version, then wires the FAQ, donate and
 * rate buttons to listeners that open other screens or pages.
 */
package com.aldafen.android.pws;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class AboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_about, container, false);
		
		// Any failure while reading the package info is swallowed, so the version text keeps
		// whatever the layout set.
		try {
			// Version
			TextView version = (TextView) view.findViewById(R.id.version);
			PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			version.setText(getString(R.string.app_name) + " " + packageInfo.versionName);
		} catch (Exception e) {
			  // do nothing
		}
		
		// One VIEW intent is shared by the FAQ and rate listeners; each sets its own data URI just
		// before starting it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		// FAQ action
		((Button) view.findViewById(R.id.faq)).setOnClickListener(new FaqClickListener(this, intent));
		
		// Donate action
		((Button) view.findViewById(R.id.donate)).setOnClickListener(new DonateClickListener3(this));
		
		// Rate action
		((Button) view.findViewById(R.id.rate)).setOnClickListener(new RateClickListener(this, intent));
		
		return view;
	}
}
