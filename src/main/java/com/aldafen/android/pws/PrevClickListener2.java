/*
 * Does the same swap as the next listener. With only two buttons, going back or forward both land
 * on the other one.
 */
package com.aldafen.android.pws;

import android.view.View;

class PrevClickListener2 implements View.OnClickListener
{
	final DbServerFragment fragment;
	
	PrevClickListener2(final DbServerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view)
	{
		// A click when neither stop nor restart is visible leaves every button unchanged.
		if(fragment.stopButton.getVisibility() == View.VISIBLE)
		{
			fragment.stopButton.setVisibility(View.GONE);
			fragment.restartButton.setVisibility(View.VISIBLE);
			fragment.currentActionButton = fragment.restartButton;
		}
		else if(fragment.restartButton.getVisibility() == View.VISIBLE)
		{
			fragment.restartButton.setVisibility(View.GONE);
			fragment.stopButton.setVisibility(View.VISIBLE);
			fragment.currentActionButton = fragment.stopButton;
		}
	}

}
