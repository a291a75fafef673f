/*
 * Opens a numeric dialog titled PHP Child Process, prefilled with the PHP_FCGI_CHILDREN count that
 * loadSettings found, and attaches PhpThreadConfirmListener to write the new count back.
 */
package com.aldafen.android.pws;

import android.text.InputType;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

class PhpThreadClickListener implements View.OnClickListener {
    final LighttpdPreferencesFragment fragment;

    private final ListView listView;

    PhpThreadClickListener(LighttpdPreferencesFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        // The settings are re-read on each click, so a count changed through Edit Config is shown
        // here.
        Map settings = fragment.loadSettings();

        final EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
        dialog
                .setDialogTitle("PHP Child Process")
                .setText(settings.containsKey("php-thread") && settings.get("php-thread") != null ? (String) settings.get("php-thread") : null)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setPositiveListener(new PhpThreadConfirmListener(this, dialog, listView));
        dialog.show();
    }

}
