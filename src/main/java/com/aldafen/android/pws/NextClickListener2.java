/*
 * Switches the fragment between its stop and restart buttons: it shows one, hides the other and
 * records the shown one as currentActionButton.
 */
package com.aldafen.android.pws;

import android.view.View;

class NextClickListener2 implements View.OnClickListener
{
	final DbServerFragment fragment;

    NextClickListener2(final DbServerFragment fragment)
    {
		this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
    	// If neither button is visible, for example while the start button is shown, the click
    	// changes nothing.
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
