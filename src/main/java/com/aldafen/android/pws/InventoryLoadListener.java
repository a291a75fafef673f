/*
 * Inventory callback: unless the activity's billingHelper is null or result.c() is true, it looks
 * up the purchase for donateId. If DActivity.isValidPurchase accepts it, the purchase is recorded
 * in the default shared preferences under DEVICEID.
 */
package com.aldafen.android.pws;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class InventoryLoadListener implements com.a.a.a.a.o {
    final BillingSetupListener parent;
    InventoryLoadListener(BillingSetupListener parent) {
        this.parent = parent;
    }
    @Override
    public void a(com.a.a.a.a.p result, com.a.a.a.a.q inventory) {
        if(parent.activity.billingHelper==null) return;
        if (!result.c()) {
            // remember a valid donation purchase
            com.a.a.a.a.r purchase=inventory.a(parent.activity.donateId);
            if(purchase!=null && DActivity.isValidPurchase(parent.activity, purchase)){
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(parent.activity.getApplicationContext());
                SharedPreferences.Editor editor = preferences.edit();
                // The stored value is purchase.b() and purchase.d() joined by ten dollar signs.
                editor.putString("DEVICEID",purchase.b()+"$$$$$$$$$$"+purchase.d());
                editor.commit();
            }
        }
    }
}
