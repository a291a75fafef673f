/*
 * Opens a text dialog titled Error Logs that holds the full server.errorlog path from
 * loadSettings. The user edits the whole path even though the row shows only the file name.
 * ErrorLogConfirmListener handles the positive button.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class ErrorLogClickListener implements View.OnClickListener {
    final LighttpdPreferencesFragment fragment;

    private final ListView listView;

    ErrorLogClickListener(LighttpdPreferencesFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        // The file is re-read on each click, so edits made elsewhere since the view was built are
        // reflected.
        Map settings = fragment.loadSettings();

        final EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
        dialog
                .setDialogTitle("Error Logs")
                .setText(settings.containsKey("errorlog") && settings.get("errorlog") != null ? (String) settings.get("errorlog") : null)
                .setPositiveListener(new ErrorLogConfirmListener(this, dialog, listView));
        dialog.show();
    }

}
