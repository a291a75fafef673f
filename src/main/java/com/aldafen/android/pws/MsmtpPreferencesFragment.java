/*
 * Presents msmtp settings from bin/msmtprc under the app data directory as list rows, in the same
 * way as the lighttpd screen. loadSettings reads lines of the form "keyword value" into a map
 * keyed by keyword. updateConfig rewrites every line that starts with one keyword. onCreateView
 * builds the rows and gives each a listener that holds this fragment and the ListView. There is no
 * block handling, so a keyword that appears several times is read from its last occurrence and
 * rewritten at every occurrence.
 */
package com.aldafen.android.pws;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MSMTP Preferences
 */
public class MsmtpPreferencesFragment extends Fragment {

    // update config
    boolean updateConfig(String type, String value) {
        // Handles seven known types. Any other type leaves both patterns null and returns false
        // without touching the file. True means the file was rewritten, whether or not a line
        // matched.
        try {
            String searchPattern = null;
            String replacePattern = null;

            if (type.equals("host")) {
                // The \s right after the keyword means a longer word that only starts with host
                // does not match.
                searchPattern = "^\\s*host\\s([^#;]*)";
                replacePattern = "host " + value + " ";
            }

            if (type.equals("port")) {
                // With value 587, "  port 25 # plain" becomes "port 587 # plain". Indentation is
                // consumed by ^\s*, and the comment is kept because the capture stops at # or ;.
                searchPattern = "^\\s*port\\s([^#;]*)";
                replacePattern = "port " + value + " ";
            }

            if (type.equals("auth")) {
                searchPattern = "^\\s*auth\\s([^#;]*)";
                // The value is written as given, but the row shows On only for an exact "on".
                replacePattern = "auth " + value + " ";
            }

            if (type.equals("from")) {
                searchPattern = "^\\s*from\\s([^#;]*)";
                replacePattern = "from " + value + " ";
            }

            if (type.equals("user")) {
                searchPattern = "^\\s*user\\s([^#;]*)";
                replacePattern = "user " + value + " ";
            }

            if (type.equals("password")) {
                searchPattern = "^\\s*password\\s([^#;]*)";
                replacePattern = "password " + value + " ";
            }

            if (type.equals("logfile")) {
                searchPattern = "^\\s*logfile\\s([^#;]*)";
                replacePattern = "logfile " + value + " ";
            }

            if (searchPattern != null && replacePattern != null) {
                BufferedReader br = new BufferedReader(new FileReader(getActivity().getApplicationInfo().dataDir + "/bin/msmtprc"));

                String content = "";
                String line = "";

                while ((line = br.readLine()) != null) {
                    // values such as passwords may contain '$' or '\', so the replacement is taken literally
                    line = line.replaceAll(searchPattern, Matcher.quoteReplacement(replacePattern));
                    // Every line is passed through the regex, and lines that do not match are kept
                    // as they are.
                    content += line.concat("\n");
                }

                br.close();

                // write to file
                File file = new File(getActivity().getApplicationInfo().dataDir + "/bin/msmtprc");
                if (!file.exists()) {
                    file.createNewFile();
                }

                FileWriter fw = new FileWriter(file.getAbsoluteFile());
                BufferedWriter bw = new BufferedWriter(fw);
                // trim drops the final \n and any leading or trailing whitespace of the whole
                // file.
                bw.write(content.trim());
                bw.close();

                return true;
            }

            return false;
        } catch (Exception e) {
            // A missing or unreadable msmtprc, or a failed write, gives false.
            return false;
        }
    }

    /**
     * Returns a map from keyword to value, with quotes removed and whitespace trimmed. A later
     * line with the same keyword overwrites an earlier one. On a read failure it returns whatever
     * was parsed before the failure, possibly an empty map.
     */
    final Map loadSettings() {
        Map settings = new HashMap();

        try {
            BufferedReader br = new BufferedReader(new FileReader(getActivity().getApplicationInfo().dataDir + "/bin/msmtprc"));
            // Exactly one whitespace character after the keyword is consumed. The rest, up to # or
            // ;, is captured, so logfile "/sdcard/msmtp.log" stores /sdcard/msmtp.log.
            Pattern searchPattern = Pattern.compile("^\\s*(host|port|auth|from|user|password|logfile)\\s([^#;]*)");

            String line;

            while ((line = br.readLine()) != null) {
                Matcher m = searchPattern.matcher(line);
                if(m.find()) {
                    settings.put(m.group(1), m.group(2).replaceAll("\"", "").trim());
                }
            }

            br.close();
        } catch (Exception e) {}

        return settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Rows are built in display order: a header, seven setting rows, then an ADVANCED header
        // and Edit Config.
        List<PreferenceItem> prefs = new ArrayList<PreferenceItem>();
        View rootView = inflater.inflate(R.layout.fragment_preferences, container, false);

        ListView listView = (ListView) rootView.findViewById(R.id.preferences);

        PreferenceItem prefItem;
        prefs.add(new PreferenceItem("MSMTP CONFIGURATIONS"));

        // The file is read once to fill the rows; listeners read it again when clicked.
        Map settings = loadSettings();

        // host
        prefItem = new PreferenceItem("Host", "The SMTP server to send the mail to");
        prefItem.setValueText(settings.containsKey("host") && settings.get("host") != null ? (String) settings.get("host") : null);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new HostEditListener(this, listView));
        prefs.add(prefItem);

        // port
        prefItem = new PreferenceItem("Port", "The port that the SMTP server listens on");
        prefItem.setValueText(settings.containsKey("port") && settings.get("port") != null ? (String) settings.get("port") : null);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new PortEditListener(this, listView));
        prefs.add(prefItem);

        // auth on|off
        prefItem = new PreferenceItem("Auth", "Enables or disables SMTP authentication");
        // Only an exact "on" shows On. Anything else, such as "off" or "yes", shows Off, and a
        // missing key shows null.
        prefItem.setValueText(settings.containsKey("auth") && settings.get("auth") != null ? ((String) settings.get("auth")).equals("on") ? "On" : "Off" : null);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new AuthToggleListener(this, listView));
        prefs.add(prefItem);

        // from
        prefItem = new PreferenceItem("From", "Set the envelope-from address");
        prefItem.setValueText(settings.containsKey("from") && settings.get("from") != null ? (String) settings.get("from") : null);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new FromEditListener(this, listView));
        prefs.add(prefItem);

        // user
        prefItem = new PreferenceItem("User", "Set your user name for SMTP authentication");
        prefItem.setValueText(settings.containsKey("user") && settings.get("user") != null ? (String) settings.get("user") : null);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new UserEditListener(this, listView));
        prefs.add(prefItem);

        // password
        prefItem = new PreferenceItem("Password", "Set your password for SMTP authentication");
        // The stored value is passed through unchanged, like the other text rows.
        prefItem.setValueText(settings.containsKey("password") && settings.get("password") != null ? (String) settings.get("password") : null);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new PasswordEditListener(this, listView));
        prefs.add(prefItem);

        // logfile
        prefItem = new PreferenceItem("Logs File", "Logs to specified file");
        // Shows the text after the last slash, so /sdcard/msmtp.log shows msmtp.log.
        prefItem.setValueText(settings.containsKey("logfile") && settings.get("logfile") != null ? ((String) settings.get("logfile")).split("/")[((String) settings.get("logfile")).split("/").length - 1] : null);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new LogsFileEditListener(this, listView));
        prefs.add(prefItem);

        // edit config
        prefs.add(new PreferenceItem("ADVANCED"));
        prefItem = new PreferenceItem("Edit Config", "Edit MSMTP configuration file (advanced user only)");
        prefItem.setEnabled(false);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new MsmtpConfigEditListener(this, listView));
        prefs.add(prefItem);

        // The adapter receives the finished list. Listeners update rows later through
        // PreferenceAdapter.setRowValue, not through this list.
        listView.setAdapter(new PreferenceAdapter(getActivity(), R.layout.preferences, prefs));
        return rootView;
    }
}
