/*
 * Presents lighttpd settings as list rows and edits them by rewriting bin/lighttpd.conf under the
 * app's data directory. loadSettings pulls selected keys from lines outside brace-ended blocks
 * into a map. updateConfig rewrites one key with a regex applied to those same lines. onCreateView
 * builds the rows from loadSettings and gives each row a click listener that holds this fragment
 * and the ListView, so the listener can later call updateConfig or loadSettings and refresh rows.
 * The config file is the only shared state: every call reads it afresh, and nothing is cached
 * between calls.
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
 * Lighttpd Preferences
 */
public class LighttpdPreferencesFragment extends Fragment {

    // update config
    boolean updateConfig(String type, String value) {
        // Picks a line regex and its replacement for the given type. Any type other than the six
        // below leaves both null, and the method returns false without touching the file. True
        // means the file was rewritten, even if no line matched.
        try {
            String searchPattern = null;
            String replacePattern = null;

            if (type.equals("port")) {
                // The replacement covers everything from the line start up to a # or ;, so
                // indentation is dropped and any comment after the value is kept. For example,
                // with value 9000, "  server.port = 8080 # main" becomes "server.port = 9000 #
                // main".
                searchPattern = "^\\s*server\\.port\\s*=\\s*([^#;]*)";
                replacePattern = "server.port = " + value + " ";
            }

            if (type.equals("document-root")) {
                searchPattern = "^\\s*server\\.document-root\\s*=\\s*([^#;]*)";
                // Unlike port, the value is wrapped in double quotes here, and also for errorlog
                // and dir-listing.
                replacePattern = "server.document-root = \"" + value + "\" ";
            }

            if (type.equals("php-thread")) {
                // The group stops at a comma, so a trailing ", ..." survives. For example, with
                // value 8 and six leading spaces, "      \"PHP_FCGI_CHILDREN\" => \"4\"," becomes
                // "\"PHP_FCGI_CHILDREN\" => \"8\",", and everything before the key on that line is
                // replaced too.
                searchPattern = "^[^#;]*\"PHP_FCGI_CHILDREN\"\\s*=>\\s*([^,#;]*)";
                replacePattern = "\"PHP_FCGI_CHILDREN\" => \"" + value + "\"";
            }

            if (type.equals("php-port")) {
                // Matches only a digit run followed directly by a comma. With value 9001, "
                // \"port\" => 9000," becomes "\"port\" => 9001,".
                searchPattern = "^[^#;]*\"port\"\\s*=>\\s*(\\d+),";
                replacePattern = "\"port\" => " + value + ",";
            }

            if (type.equals("errorlog")) {
                searchPattern = "^\\s*server\\.errorlog\\s*=\\s*([^#;]*)";
                replacePattern = "server.errorlog = \"" + value + "\" ";
            }

            if (type.equals("dir-listing")) {
                searchPattern = "^\\s*dir-listing\\.activate\\s*=\\s*([^#;]*)";
                replacePattern = "dir-listing.activate = \"" + value + "\" ";
            }

            if (searchPattern != null && replacePattern != null) {
                BufferedReader br = new BufferedReader(new FileReader(getActivity().getApplicationInfo().dataDir + "/bin/lighttpd.conf"));

                String content = "";
                String line = "";
                // matches() requires the whole line to fit, so a line opens a block only if it
                // ends exactly in { with no # or ; earlier. Closing works the same way with }.
                Pattern blockOpenPattern = Pattern.compile("^[^#;]*\\s*\\{");
                Pattern blockClosePattern = Pattern.compile("^[^#;]*\\s*\\}");
                boolean insideBlock = false;

                while ((line = br.readLine()) != null) {
                    // Open is tested before the replace and close after the append, so the opening
                    // line, the closing line and everything between are left unchanged. A single
                    // flag tracks this, so the first closing line ends the skip even inside nested
                    // blocks.
                    if (blockOpenPattern.matcher(line).matches()) {
                        insideBlock = true;
                    }

                    if (!insideBlock) {
                        // quoteReplacement makes $ and \ in the value literal instead of group
                        // references.
                        line = line.replaceAll(searchPattern, Matcher.quoteReplacement(replacePattern));
                    }
                    content += line.concat("\n");

                    if (blockClosePattern.matcher(line).matches()) {
                        insideBlock = false;
                    }
                }

                br.close();

                // write to file
                File file = new File(getActivity().getApplicationInfo().dataDir + "/bin/lighttpd.conf");
                if (!file.exists()) {
                    file.createNewFile();
                }

                FileWriter fw = new FileWriter(file.getAbsoluteFile());
                BufferedWriter bw = new BufferedWriter(fw);
                // trim removes the \n after the last line and any leading or trailing whitespace
                // of the whole text, so the file is saved without a final newline.
                bw.write(content.trim());
                bw.close();

                return true;
            }

            return false;
        } catch (Exception e) {
            // Any exception, including a missing file when the reader opens it, gives false.
            return false;
        }
    }

    /**
     * Scans lighttpd.conf and returns the values found outside blocks, with double quotes removed
     * and whitespace trimmed. A later line with the same key overwrites an earlier one. If reading
     * fails, the map holds whatever was parsed before the failure, possibly nothing, and callers
     * then see missing keys.
     */
    final Map loadSettings() {
        Map settings = new HashMap();

        try {
            BufferedReader br = new BufferedReader(new FileReader(getActivity().getApplicationInfo().dataDir + "/bin/lighttpd.conf"));
            // Only group 2 becomes the key, so server.port is stored as port and
            // dir-listing.activate as activate; either prefix pairs with any of the four names.
            // For example, "server.document-root = \"/sdcard/htdocs\" # web" stores document-root
            // as /sdcard/htdocs.
            Pattern searchPattern = Pattern.compile("^\\s*(server|dir-listing)\\.(port|document-root|errorlog|activate)\\s*=\\s*([^#;]*)");
            Pattern searchPhpPattern = Pattern.compile("^[^#;]*\"PHP_FCGI_CHILDREN\"\\s*=>\\s*([^,#;]*)");
            Pattern searchPhpPortPattern = Pattern.compile("^[^#;]*\"port\"\\s*=>\\s*(\\d+),");
            Pattern blockOpenPattern = Pattern.compile("^[^#;]*\\s*\\{");
            Pattern blockClosePattern = Pattern.compile("^[^#;]*\\s*\\}");

            String line;
            boolean insideBlock = false;

            while ((line = br.readLine()) != null) {
                if (blockOpenPattern.matcher(line).matches()) {
                    insideBlock = true;
                }

                // These are the same block rule and patterns that updateConfig uses, so any server
                // or PHP value read here is one that updateConfig can rewrite.
                if (!insideBlock) {
                    Matcher m = searchPattern.matcher(line);
                    if(m.find()) {
                        settings.put(m.group(2), m.group(3).replaceAll("\"", "").trim());
                    }

                    m = searchPhpPattern.matcher(line);
                    if(m.find()) {
                        // "\"PHP_FCGI_CHILDREN\" => \"4\"," stores php-thread as 4; the comma ends
                        // the capture.
                        settings.put("php-thread", m.group(1).replaceAll("\"", "").trim());
                    }

                    m = searchPhpPortPattern.matcher(line);
                    if(m.find()) {
                        settings.put("php-port", m.group(1).replaceAll("\"", "").trim());
                    }
                }

                if (blockClosePattern.matcher(line).matches()) {
                    insideBlock = false;
                }
            }

            br.close();
        } catch (Exception e) {}

        return settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Rows are built in display order: a header, six setting rows each with its current value
        // and click listener, then an ADVANCED header and Edit Config.
        List<PreferenceItem> prefs = new ArrayList<PreferenceItem>();
        View rootView = inflater.inflate(R.layout.fragment_preferences, container, false);

        // This ListView goes to every listener before the adapter is attached; listeners use it
        // only later, on a click.
        ListView listView = (ListView) rootView.findViewById(R.id.preferences);

        PreferenceItem prefItem;
        prefs.add(new PreferenceItem("LIGHTTPD CONFIGURATIONS"));

        // The file is read once here; each listener reads it again on click.
        Map settings = loadSettings();

        // port
        prefItem = new PreferenceItem("Port", "Web server port");
        prefItem.setValueText(settings.containsKey("port") && settings.get("port") != null ? (String) settings.get("port") : null);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new PortClickListener(this, listView));
        prefs.add(prefItem);

        // document root
        prefItem = new PreferenceItem("Document Root", "Web document root path (htdocs)");
        // Shows the last path segment only. For example, /sdcard/htdocs/ shows "htdocs", because
        // File drops the trailing slash.
        prefItem.setValueText(settings.containsKey("document-root") && settings.get("document-root") != null ? new File((String) settings.get("document-root")).getName() : null);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new DocRootClickListener(this, listView));
        prefs.add(prefItem);

        // php thread
        prefItem = new PreferenceItem("PHP Child Process", "PHP child process (thread) number");
        prefItem.setValueText(settings.containsKey("php-thread") && settings.get("php-thread") != null ? (String) settings.get("php-thread") : null);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new PhpThreadClickListener(this, listView));
        prefs.add(prefItem);

        // php port
        prefItem = new PreferenceItem("PHP CGI Port", "The port that the PHP CGI listens on");
        prefItem.setValueText(settings.containsKey("php-port") && settings.get("php-port") != null ? (String) settings.get("php-port") : null);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new PhpPortClickListener(this, listView));
        prefs.add(prefItem);

        // errorlog
        prefItem = new PreferenceItem("Error Logs", "Error logs path");
        // Shows the text after the last slash: /sdcard/logs/error.log shows error.log.
        prefItem.setValueText(settings.containsKey("errorlog") && settings.get("errorlog") != null ? ((String) settings.get("errorlog")).split("/")[((String) settings.get("errorlog")).split("/").length - 1] : null);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new ErrorLogClickListener(this, listView));
        prefs.add(prefItem);

        // dir-listing
        prefItem = new PreferenceItem("Dir Listing", "Web server dir listing");
        // Any activate value other than exactly enable shows Disable.
        prefItem.setValueText(settings.containsKey("activate") && settings.get("activate") != null ? ((String) settings.get("activate")).equals("enable") ? "Enable" : "Disable" : null);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new DirListingClickListener(this, listView));
        prefs.add(prefItem);

        // edit config
        prefs.add(new PreferenceItem("ADVANCED"));
        prefItem = new PreferenceItem("Edit Config", "Edit Lighttpd configuration file (advanced user only)");
        prefItem.setEnabled(false);
        prefItem.setInputKind("click");
        prefItem.setClickListener(new EditConfigClickListener(this, listView));
        prefs.add(prefItem);

        // Each row that had no value in the map was given null value text.
        listView.setAdapter(new PreferenceAdapter(getActivity(), R.layout.preferences, prefs));
        return rootView;
    }
}
