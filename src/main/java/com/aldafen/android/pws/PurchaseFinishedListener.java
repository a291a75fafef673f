/*
 * Purchase callback: when result.c() is true it shows error_donate with the result formatted in.
 * Otherwise it reports a verification error for purchases DActivity.isValidPurchase rejects. A
 * valid purchase whose c() equals the activity's donateId goes to billingHelper.a with a
 * ConsumeFinishedListener, which reports the final outcome.
 */
package com.aldafen.android.pws;

class PurchaseFinishedListener implements com.a.a.a.a.m {
    final DActivity activity;
    PurchaseFinishedListener(DActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(com.a.a.a.a.p result, com.a.a.a.a.r purchase) {
        if(activity.billingHelper==null) return;
        if (result.c()) {
            // Handle error
            DActivity.showMessage(activity, String.format(activity.getString(R.string.error_donate),result));
            return;
        }
        if (!DActivity.isValidPurchase(activity,purchase)) {
            DActivity.showMessage(activity,activity.getString(R.string.error_verification));
        } else if (purchase.c().equals(activity.donateId)) {
            // consume the donation
            activity.billingHelper.a(purchase, new ConsumeFinishedListener(this));
        }
    }
}
