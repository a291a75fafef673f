/*
 * Launches a new RestartDbTask for the fragment on each click, because an AsyncTask can run only
 * once.
 */
package com.aldafen.android.pws;

import android.view.View;

class RestartClickListener2 implements View.OnClickListener
{
	final DbServerFragment fragment;

    RestartClickListener2(final DbServerFragment fragment)
    {
		this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
    	new RestartDbTask(fragment).execute(new Void[0]);
    }
}
