/*
 * Opens a numeric dialog titled PHP CGI Port, prefilled with the fastcgi "port" value that
 * loadSettings found, and attaches PhpPortConfirmListener to write the entered number back.
 */
package com.aldafen.android.pws;

import android.text.InputType;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

class PhpPortClickListener implements View.OnClickListener {
    final LighttpdPreferencesFragment fragment;

    private final ListView listView;

    PhpPortClickListener(LighttpdPreferencesFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        // The settings are re-read on each click, so the dialog starts from the value currently in
        // the file.
        Map settings = fragment.loadSettings();

        final EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
        dialog
                .setDialogTitle("PHP CGI Port")
                .setText(settings.containsKey("php-port") && settings.get("php-port") != null ? (String) settings.get("php-port") : null)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setPositiveListener(new PhpPortConfirmListener(this, dialog, listView));
        dialog.show();
    }

}
