/*
 * Handles the confirm button of the error-log dialog. It saves the typed text as a PHP setting
 * and, only if the save reports success, shows the last path segment in the "Error Logs" row. The
 * dialog is dismissed either way.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class ErrorLogSelectListener implements View.OnClickListener {

    private final EditTextDialog dialog;
    private final ListView listView;

    final ErrorLogClickListener2 owner;

    ErrorLogSelectListener(ErrorLogClickListener2 owner, EditTextDialog dialog, ListView listView) {
        this.owner = owner;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        String inputText = dialog.getInputText();
        if (this.owner.fragment.savePhpSetting("error_logs", inputText)) {
            // For example, "/sdcard/pws/logs/php.log" gives segments ending in "php.log", and that
            // becomes the row value.
            String[] segments = inputText.split("/");

            PreferenceAdapter.setRowValue(listView, "Error Logs", segments[segments.length - 1]);
        }
        dialog.dismiss();
    }
}
