/*
 * Handles the confirm button of the timezone dialog opened by DateTimezoneEditListener. It saves
 * the typed text as date.timezone and, only when the save reports success, shows it unchanged in
 * the row. The dialog closes either way.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class TimezoneClickListener implements View.OnClickListener {

    private final EditTextDialog dialog;
    private final ListView listView;

    final DateTimezoneEditListener editListener;

    TimezoneClickListener(DateTimezoneEditListener editListener, EditTextDialog dialog, ListView listView) {
        this.editListener = editListener;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        // The text goes to savePhpSetting exactly as typed; no zone check happens here.
        String inputText = dialog.getInputText();
        if (this.editListener.fragment.savePhpSetting("date.timezone", inputText)) {
            PreferenceAdapter.setRowValue(listView, "Date Timezone", inputText);
        }
        dialog.dismiss();
    }
}
