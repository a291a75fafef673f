/*
 * Click handler that goes on only when DActivity.checkBillingReady(activity, true) passes. It then
 * asks the user to pick a donation id if getDonateId() is null, or otherwise calls
 * activity.donate().
 */
package com.aldafen.android.pws;

import android.view.View;

class DonateClickListener2 implements View.OnClickListener {
    final DActivity activity;
    DonateClickListener2(DActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if(DActivity.checkBillingReady(activity,true)) {
            if(activity.getDonateId()==null){
                DActivity.showMessage(activity,activity.getString(R.string.donate_id_select));
            }
            else {
                activity.donate();
            }
        }
    }
}
