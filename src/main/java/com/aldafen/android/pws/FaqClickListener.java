/*
 * Points the shared VIEW intent at the FAQ web page and starts it through the given fragment, so a
 * browser or other handler opens it.
 */
package com.aldafen.android.pws;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

class FaqClickListener implements View.OnClickListener {
	final Fragment fragment;
	private final Intent intent;
	
	FaqClickListener(Fragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}
	
	@Override
	public void onClick(View view) {
		intent.setData(Uri.parse("http://vendor.example/palapa-web-server/faq"));
        fragment.startActivity(intent);
	}
}
