/*
 * Writes the entered port through updateConfig("port") and, on success, shows it in the Port row.
 * The dialog is dismissed whether or not the write worked.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class PortConfirmListener implements View.OnClickListener {
    private final PortClickListener clickListener;
    private final EditTextDialog dialog;
    private final ListView listView;

    PortConfirmListener(PortClickListener clickListener, EditTextDialog dialog, ListView listView) {
        this.clickListener = clickListener;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        if (clickListener.fragment.updateConfig("port", dialog.getInputText())) {
            // The row shows the dialog text as entered.
            PreferenceAdapter.setRowValue(listView, "Port", dialog.getInputText());
        }
        dialog.dismiss();
    }
}
