/*
 * Saves the text-area contents as lighttpd.conf, then parses the file again with loadSettings and
 * pushes fresh values into the summary rows, because a raw edit may have changed any of them. The
 * dialog is dismissed only after the write and the refresh both succeed. Any exception leaves the
 * dialog open and shows the save_failed string through MainActivity.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Map;

class EditConfigSaveListener implements View.OnClickListener {
    private final EditConfigClickListener editListener;
    private final TextAreaDialog editDialog;
    private final ListView listView;

    EditConfigSaveListener(EditConfigClickListener editListener, TextAreaDialog editDialog, ListView listView) {
        this.editListener = editListener;
        this.editDialog = editDialog;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        try {
            // write to file
            File file = new File(editListener.fragment.getActivity().getApplicationInfo().dataDir + "/bin/lighttpd.conf");
            if (!file.exists()) {
                file.createNewFile();
            }

            // FileWriter without append truncates the file, so the dialog text replaces the whole
            // config as written, with no tab or trim processing.
            FileWriter fw = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(editDialog.getConfigText());
            bw.close();

            // Values come from the file just written, not from the dialog text, so the rows show
            // what loadSettings can actually parse.
            Map settings = editListener.fragment.loadSettings();
            // Rows are formatted as in onCreateView: the full value for port and PHP child count,
            // the last path segment for document root and error log, and Enable or Disable for
            // activate. A missing key gives null.
            PreferenceAdapter.setRowValue(listView, "Port", settings.containsKey("port") && settings.get("port") != null ? (String) settings.get("port") : null);
            PreferenceAdapter.setRowValue(listView, "Document Root", settings.containsKey("document-root") && settings.get("document-root") != null ? new File((String) settings.get("document-root")).getName() : null);
            PreferenceAdapter.setRowValue(listView, "PHP Child Process", settings.containsKey("php-thread") && settings.get("php-thread") != null ? (String) settings.get("php-thread") : null);
            // For example, /data/logs/error.log shows error.log.
            PreferenceAdapter.setRowValue(listView, "Error Logs", settings.containsKey("errorlog") && settings.get("errorlog") != null ? ((String) settings.get("errorlog")).split("/")[((String) settings.get("errorlog")).split("/").length - 1] : null);
            PreferenceAdapter.setRowValue(listView, "Dir Listing", settings.containsKey("activate") && settings.get("activate") != null ? ((String) settings.get("activate")).equals("enable") ? "Enable" : "Disable" : null);

            editDialog.dismiss();
        } catch (Exception e) {
            ((MainActivity) editListener.fragment.getActivity()).showMessage(editListener.fragment.getString(R.string.save_failed));
        }
    }
}
