/*
 * Writes the confirmed error-log path through updateConfig. On success it shows the text after the
 * last slash in the row, and it closes the dialog in either case.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class ErrorLogConfirmListener implements View.OnClickListener {
    private final ErrorLogClickListener clickListener;
    private final EditTextDialog dialog;
    private final ListView listView;

    ErrorLogConfirmListener(ErrorLogClickListener clickListener, EditTextDialog dialog, ListView listView) {
        this.clickListener = clickListener;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        if (clickListener.fragment.updateConfig("errorlog", dialog.getInputText())) {
            // /sdcard/logs/error.log shows error.log. For a path ending in a slash, the segment
            // before that slash is shown, because split drops trailing empty strings.
            PreferenceAdapter.setRowValue(listView, "Error Logs", dialog.getInputText().split("/")[dialog.getInputText().split("/").length - 1]);
        }
        dialog.dismiss();
    }
}
