/*
 * Toggles lighttpd's dir-listing setting when its row is clicked. It reads the current value
 * through the fragment, writes the opposite value to lighttpd.conf with updateConfig, and
 * refreshes the row only if that write reported success.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class DirListingClickListener implements View.OnClickListener {
    final LighttpdPreferencesFragment fragment;

    private final ListView listView;

    DirListingClickListener(LighttpdPreferencesFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        Map settings = fragment.loadSettings();

        // loadSettings stores dir-listing.activate under the bare key activate. If that key is
        // absent, the click does nothing.
        if (settings.containsKey("activate") && settings.get("activate") != null) {
            // Only an exact "enable" flips to "disable"; any other text, for example "yes",
            // becomes "enable".
            String dirListing = ((String) settings.get("activate")).equals("enable") ? "disable" : "enable";

            if (fragment.updateConfig("dir-listing", dirListing)) {
                PreferenceAdapter.setRowValue(listView, "Dir Listing", dirListing.equals("enable") ? "Enable" : "Disable");
            }
        }
    }
}
