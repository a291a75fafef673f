/*
 * Writes the dialog's text over bin/php.ini, then re-reads the config through the fragment and
 * refreshes six rows from it. The rows therefore show values as readPhpConfig parses them, not as
 * they were typed. Only a full success dismisses the dialog. Any exception shows save_failed and
 * leaves the dialog open with the text still in it.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Map;

class PhpConfigSaveListener implements View.OnClickListener {

    private final TextAreaDialog dialog;
    private final ListView listView;

    final PhpConfigClickListener owner;

    PhpConfigSaveListener(PhpConfigClickListener owner, TextAreaDialog dialog, ListView listView) {
        this.owner = owner;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        try {
            File file = new File(this.owner.fragment.getActivity().getApplicationInfo().dataDir + "/bin/php.ini");

            if (!file.exists()) {
                file.createNewFile();
            }

            // FileWriter without an append flag truncates the file, so the text replaces the whole
            // of it.
            FileWriter fw = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(dialog.getConfigText());
            bw.close();

            // The file is re-parsed after the write so that every row matches the saved file.
            Map<String, String> configMap = this.owner.fragment.readPhpConfig();
            // In each row, a missing key or a null value passes null to setRowValue.
            PreferenceAdapter.setRowValue(listView, "Memory Limit", 
                    configMap.containsKey("memory_limit") && configMap.get("memory_limit") != null ? configMap.get("memory_limit") : null);
            PreferenceAdapter.setRowValue(listView, "Error Reporting",
                    configMap.containsKey("error_reporting") && configMap.get("error_reporting") != null ? configMap.get("error_reporting") : null);
            // Only the exact lowercase "on" shows On; any other present value shows Off.
            PreferenceAdapter.setRowValue(listView, "Display Errors",
                    configMap.containsKey("display_errors") && configMap.get("display_errors") != null ? configMap.get("display_errors").equals("on") ? "On" : "Off" : null);
            PreferenceAdapter.setRowValue(listView, "Date Timezone",
                    configMap.containsKey("date.timezone") && configMap.get("date.timezone") != null ? configMap.get("date.timezone") : null);
            // Works the same way: only "enable" shows Enable, and any other present value shows
            // Disable.
            PreferenceAdapter.setRowValue(listView, "MSMTP",
                    configMap.containsKey("send-mail") && configMap.get("send-mail") != null ? configMap.get("send-mail").equals("enable") ? "Enable" : "Disable" : null);

            String errorLog = null;
            if (configMap.containsKey("error_log") && configMap.get("error_log") != null) {
                // Only the last segment is shown, as ErrorLogSelectListener does: "/a/b/error.log"
                // becomes "error.log".
                String[] segments = configMap.get("error_log").split("/");
                
                errorLog = segments[segments.length - 1];
            }
            PreferenceAdapter.setRowValue(listView, "Error Logs", errorLog);

            // This is reached only when writing and refreshing all succeed.
            dialog.dismiss();
        } catch (Exception e) {
            ((MainActivity) this.owner.fragment.getActivity()).showMessage(this.owner.fragment.getString(R.string.save_failed));
        }
    }
}
