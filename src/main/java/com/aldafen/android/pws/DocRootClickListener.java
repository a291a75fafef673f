/*
 * Opens a text dialog titled Document Root, prefilled with the current server.document-root from
 * loadSettings. It passes itself, the dialog and the list to DocRootConfirmListener, which handles
 * the positive button.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class DocRootClickListener implements View.OnClickListener {
    final LighttpdPreferencesFragment fragment;

    private final ListView listView;

    DocRootClickListener(LighttpdPreferencesFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        // The file is re-read on every click, so the dialog shows the value as it is now,
        // including changes from a raw edit.
        Map settings = fragment.loadSettings();

        // A new dialog is built on each click, and each confirm listener is bound to that one
        // dialog instance.
        final EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
        dialog
                .setDialogTitle("Document Root")
                .setText(settings.containsKey("document-root") && settings.get("document-root") != null ? (String) settings.get("document-root") : null)
                .setPositiveListener(new DocRootConfirmListener(this, dialog, listView));
        dialog.show();
    }

}
