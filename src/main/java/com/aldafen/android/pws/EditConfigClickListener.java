/*
 * Loads the whole of lighttpd.conf from the app data directory into a text-area dialog for raw
 * editing. The dialog cannot be cancelled, and EditConfigSaveListener on its positive button
 * writes the text back.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.FileReader;

class EditConfigClickListener implements View.OnClickListener {
    final LighttpdPreferencesFragment fragment;

    private final ListView listView;

    EditConfigClickListener(LighttpdPreferencesFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        try {
            final TextAreaDialog editDialog = new TextAreaDialog(fragment.getActivity());
            BufferedReader br = new BufferedReader(new FileReader(fragment.getActivity().getApplicationInfo().dataDir + "/bin/lighttpd.conf"));
            String config = "";

            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so each line gets a single \n back, and tabs
                // become four spaces. A file with \r\n endings is therefore shown with \n only.
                config += line.replaceAll("\t", "    ") + "\n";
            }
            br.close();
            editDialog
                    .setDialogTitle("Lighttpd Config")
                    .setConfigText(config.trim())
                    .setPositiveListener(new EditConfigSaveListener(this, editDialog, listView))
                    .setCancelable(false);
            editDialog.show();
        } catch (Exception e) {}
    }

}
