/*
 * Shows the battery level from each battery-changed broadcast as a percentage in the battery text
 * view of the owning DbServerFragment.
 */
package com.aldafen.android.pws;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

class BatteryReceiver2 extends BroadcastReceiver
{
	final DbServerFragment fragment;

    BatteryReceiver2(final DbServerFragment fragment)
    {
    	super();
    	this.fragment = fragment;
    }

    /**
     * The level extra defaults to 0 when absent, so a missing value shows as "0%". The fragment's
     * rootView must already be inflated.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        ((TextView) fragment.rootView.findViewById(R.id.battery)).setText(String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)).concat("%"));
    }
}
