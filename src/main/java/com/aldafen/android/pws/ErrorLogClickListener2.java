/*
 * Opens a one-line text dialog prefilled with the current "error_log" value read from the PHP
 * config. It passes the entry to ErrorLogSelectListener, which saves it and refreshes the list
 * row.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class ErrorLogClickListener2 implements View.OnClickListener {

    private final ListView listView;

    final PhpPreferencesFragment fragment;

    ErrorLogClickListener2(PhpPreferencesFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> configMap = this.fragment.readPhpConfig();

        EditTextDialog dialog = new EditTextDialog(this.fragment.getActivity());
        dialog.setDialogTitle("Error Logs");

        // This stays null when the key is missing or maps to null, and that null is handed to the
        // dialog as it is.
        String value = null;
        if (configMap.containsKey("error_log") && configMap.get("error_log") != null) {
            value = configMap.get("error_log");
        }

        dialog.setText(value).setPositiveListener(new ErrorLogSelectListener(this, dialog, listView));
        dialog.show();
    }
}
