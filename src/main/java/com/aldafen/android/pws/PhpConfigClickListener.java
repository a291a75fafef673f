/*
 * Reads bin/php.ini from the app data directory into a non-cancelable text-area dialog. It
 * attaches PhpConfigSaveListener to write the edited text back and refresh the preference rows.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.FileReader;

class PhpConfigClickListener implements View.OnClickListener {

    private final ListView listView;

    final PhpPreferencesFragment fragment;

    PhpConfigClickListener(PhpPreferencesFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        try {
            TextAreaDialog dialog = new TextAreaDialog(this.fragment.getActivity());

            String filename = this.fragment.getActivity().getApplicationInfo().dataDir + "/bin/php.ini";
            BufferedReader reader = new BufferedReader(
                    new FileReader(filename));

            // Lines are rejoined with "\n" and each tab becomes four spaces. The trim then drops
            // the last newline and any blank lines at either end.
            String line = null;
            String config = "";
            while ((line = reader.readLine()) != null) {
                config += line.replaceAll("\t", "    ") + "\n";
            }
            reader.close();

            dialog.setDialogTitle("PHP Config")
                    .setConfigText(config.trim())
                    .setPositiveListener(new PhpConfigSaveListener(this, dialog, listView))
                    .setCancelable(false);

            dialog.show();
        }catch (Exception e) {

        }
    }
}
