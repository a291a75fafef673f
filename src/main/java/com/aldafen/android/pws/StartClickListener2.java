/*
 * Launches a new StartDbTask for the fragment on each click, because an AsyncTask runs only once.
 */
package com.aldafen.android.pws;

import android.view.View;

class StartClickListener2 implements View.OnClickListener
{
	final DbServerFragment fragment;

    StartClickListener2(final DbServerFragment fragment)
    {
		this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
    	new StartDbTask(fragment).execute(new Void[0]);
    }
}
