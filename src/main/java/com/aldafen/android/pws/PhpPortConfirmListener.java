/*
 * Writes the entered port through updateConfig("php-port") and, on success, shows it in the PHP
 * CGI Port row. The dialog is dismissed in every case.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class PhpPortConfirmListener implements View.OnClickListener {
    private final PhpPortClickListener clickListener;
    private final EditTextDialog dialog;
    private final ListView listView;

    PhpPortConfirmListener(PhpPortClickListener clickListener, EditTextDialog dialog, ListView listView) {
        this.clickListener = clickListener;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        if (clickListener.fragment.updateConfig("php-port", dialog.getInputText())) {
            // The row shows the raw input text, reading it from the dialog a second time after the
            // write.
            PreferenceAdapter.setRowValue(listView, "PHP CGI Port", dialog.getInputText());
        }
        dialog.dismiss();
    }
}
