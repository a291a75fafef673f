/*
 * Flips the PHP "send-mail" setting between "enable" and "disable". It updates the MSMTP row only
 * when the save reports success.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class SendMailToggleListener implements View.OnClickListener {

    private final ListView listView;

    final PhpPreferencesFragment fragment;

    SendMailToggleListener(PhpPreferencesFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> configMap = this.fragment.readPhpConfig();
        // A missing key or a null value makes the click do nothing at all.
        if (configMap.containsKey("send-mail") && configMap.get("send-mail") != null) {
            String currentValue = configMap.get("send-mail");
            String newValue = "";
            // Any value other than the exact "enable" is treated as disabled, so it switches to
            // "enable".
            if (currentValue.equals("enable")) newValue = "disable";
            else newValue = "enable";

            if (this.fragment.savePhpSetting("send-mail", newValue)) {
                PreferenceAdapter.setRowValue(listView, "MSMTP", newValue.equals("enable") ? "Enable": "Disable");
            }
        }
    }
}
