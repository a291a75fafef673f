package com.aldafen.android.pws;

class BillingSetupListener implements com.a.a.a.a.n {
    final DActivity activity;
    BillingSetupListener(DActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(com.a.a.a.a.p result) {
        // Stops before any inventory query when result.b() is false.
        if (!result.b()) {
            // billing setup failed
            return;
        }
        // billing is set up, query the inventory
        if(activity.billingHelper!=null) {
            activity.billingHelper.a(new InventoryLoadListener(this));
        }
    }
}
