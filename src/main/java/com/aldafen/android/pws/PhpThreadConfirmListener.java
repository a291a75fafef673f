/*
 * Writes the entered count through updateConfig("php-thread"), which quotes it in the config. On
 * success it shows the unquoted text in the row, and it closes the dialog either way.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class PhpThreadConfirmListener implements View.OnClickListener {
    private final PhpThreadClickListener clickListener;
    private final EditTextDialog dialog;
    private final ListView listView;

    PhpThreadConfirmListener(PhpThreadClickListener clickListener, EditTextDialog dialog, ListView listView) {
        this.clickListener = clickListener;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        if (clickListener.fragment.updateConfig("php-thread", dialog.getInputText())) {
            // The row shows the input exactly as typed, while the file holds it inside double
            // quotes.
            PreferenceAdapter.setRowValue(listView, "PHP Child Process", dialog.getInputText());
        }
        dialog.dismiss();
    }
}
