/*
 * Starts DActivity from the about fragment's activity when the donate button is clicked.
 */
package com.aldafen.android.pws;

import android.content.Intent;
import android.view.View;

class DonateClickListener3 implements View.OnClickListener {
	final AboutFragment aboutFragment;
	
	DonateClickListener3(AboutFragment fragment) {
		this.aboutFragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		aboutFragment.startActivity(new Intent(aboutFragment.getActivity(), DActivity.class));
	}
}
