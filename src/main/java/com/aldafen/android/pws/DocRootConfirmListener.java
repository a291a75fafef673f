/*
 * Handles the Document Root dialog's positive button. It writes the entered path through the
 * fragment's updateConfig and, on success, shows only the path's last segment in the row. The
 * dialog closes whether or not the write worked.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.io.File;

class DocRootConfirmListener implements View.OnClickListener {
    private final DocRootClickListener clickListener;
    private final EditTextDialog dialog;
    private final ListView listView;

    DocRootConfirmListener(DocRootClickListener clickListener, EditTextDialog dialog, ListView listView) {
        this.clickListener = clickListener;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        if (clickListener.fragment.updateConfig("document-root", dialog.getInputText())) {
            PreferenceAdapter.setRowValue(listView, "Document Root", new File(dialog.getInputText()).getName());
        }
        dialog.dismiss();
    }
}
