/*
 * Opens a numeric dialog titled Port, prefilled with lighttpd's server.port from loadSettings, and
 * attaches PortConfirmListener to write the entered port back.
 */
package com.aldafen.android.pws;

import android.text.InputType;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

class PortClickListener implements View.OnClickListener {
    final LighttpdPreferencesFragment fragment;

    private final ListView listView;

    PortClickListener(LighttpdPreferencesFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        // The settings are re-read on each click, so edits made since the rows were built are
        // picked up.
        Map settings = fragment.loadSettings();

        final EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
        dialog
                .setDialogTitle("Port")
                .setText(settings.containsKey("port") && settings.get("port") != null ? (String) settings.get("port") : null)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setPositiveListener(new PortConfirmListener(this, dialog, listView));
        dialog.show();
    }

}
