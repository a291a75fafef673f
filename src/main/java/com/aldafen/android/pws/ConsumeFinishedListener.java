/*
 * Callback passed to billingHelper.a by PurchaseFinishedListener. While the activity's
 * billingHelper is non-null, it shows the thank-you text when result.b() is true, and otherwise
 * the error_consume string with the result formatted into it.
 */
package com.aldafen.android.pws;

class ConsumeFinishedListener implements com.a.a.a.a.k {
    final PurchaseFinishedListener parent;
    ConsumeFinishedListener(PurchaseFinishedListener parent) {
        this.parent = parent;
    }
    @Override
    public void a(com.a.a.a.a.r purchase, com.a.a.a.a.p result) {
        if(parent.activity.billingHelper==null) return;
        if (result.b()) {
            // successfully consumed, thank the user
            DActivity.showMessage(parent.activity, parent.activity.getString(R.string.donate_thank_you));
        }
        else {
            DActivity.showMessage(parent.activity, String.format(parent.activity.getString(R.string.error_consume),result));
        }
    }
}
