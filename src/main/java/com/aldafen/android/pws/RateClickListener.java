/*
 * Points the shared VIEW intent at this app's store listing and starts it through the fragment,
 * letting the store app or a browser open the page.
 */
package com.aldafen.android.pws;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

class RateClickListener implements View.OnClickListener {
	final Fragment fragment;
	private final Intent intent;
	
	RateClickListener(Fragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}
	
	@Override
	public void onClick(View view) {
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.aldafen.android.pws"));
        fragment.startActivity(intent);
	}
}
