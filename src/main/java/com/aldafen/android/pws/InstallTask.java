package com.aldafen.android.pws;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

class InstallTask extends AsyncTask<Void, Void, Exception> {

    final PackagesFragment fragment;

    /**
     * Set on the UI thread in onPreExecute before installInBackground reads it; it is used as both
     * the extraction target and the chmod path.
     */
    private String dataDir;            

    protected void showInstallResult(Exception e) {

        // Called first on both branches, so every onTaskStarted from onPreExecute is matched.
        fragment.activity.onTaskFinished();

        if (e == null) {
            fragment.ensureDirectory(Environment.getExternalStorageDirectory().toString() + "/pws/logs");
            fragment.ensureDirectory(Environment.getExternalStorageDirectory().toString() + "/pws/phpmyadmin");
            fragment.ensureDirectory(Environment.getExternalStorageDirectory().toString() + "/pws/www");

            // A failure to create the marker or the placeholder is swallowed, and the install is
            // still reported as succeeded.
            try {
                File file = new File(Environment.getExternalStorageDirectory().toString() + "/pws/.nomedia");
                if (!file.exists()) file.createNewFile();

                File indexFile = new File(Environment.getExternalStorageDirectory().toString() + "/pws/phpmyadmin/index.php");
                // The page is written only when it is absent, so an existing index.php under
                // pws/phpmyadmin is never overwritten.
                if (!indexFile.exists()) {
                    indexFile.createNewFile();
                    FileWriter fw = new FileWriter(indexFile.getAbsoluteFile());
                    BufferedWriter bw = new BufferedWriter(fw);
                    bw.write("phpMyAdmin is not installed, go to 'DB Server Settings' and point to phpMyAdmin section.");
                    bw.close();
                }
            } catch (Exception ex) { }

            fragment.activity.showMessage(fragment.getString(R.string.install_succeeded));
            fragment.activity.refreshContent();
        } else {
            // This reverses the panel swap and re-enables the button, so the user sees the warning
            // again and can retry.
            ScrollView progressInfo = (ScrollView) fragment.rootView.findViewById(R.id.extra_progress);
            progressInfo.setVisibility(View.GONE);

            ScrollView warningInfo = (ScrollView) fragment.rootView.findViewById(R.id.warning_info);
            warningInfo.setVisibility(View.VISIBLE);

            View progressLayout = fragment.rootView.findViewById(R.id.progress);
            fragment.hideAnimated(progressLayout);

            Button actionButton = (Button) fragment.rootView.findViewById(R.id.action_button);
            actionButton.setClickable(true);

            fragment.activity.showMessage(String.format(fragment.getString(R.string.install_failed), e.getLocalizedMessage()));
        }
    }

    protected Exception installInBackground(Void... unused) {
        try {
            String arch = SystemUtils.getCpuArch();

            // Only "ARM" and "x86" are accepted; any other value fails before anything is
            // extracted.
            if (!arch.equals("ARM") && !arch.equals("x86")) {
                throw new Exception("Unknown processor architecture");
            } else {
                ZipExtractor extractor = new ZipExtractor(fragment.getActivity(), "packages", dataDir);
                extractor.setContainer((ViewGroup) fragment.rootView.findViewById(R.id.extra_progress_info), R.layout.console);
                extractor.extract();
            }
        } catch (Exception e) {
            return (e);
        }

        // This runs only after extraction succeeded. The version file is written only after chmod
        // has returned without an exception.
        try {
            String commands[] = { "sh", "-c", "chmod 0755 " +  dataDir  +  "/bin/*" };                
            Runtime.getRuntime().exec(commands).waitFor();
            fragment.writeVersionFile();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return (e);
        }
    }
    
    @Override
    protected Exception doInBackground(Void... params) {
        return installInBackground(params);
    }

    @Override
    protected void onPostExecute(Exception result) {
        showInstallResult(result);
    }

    @Override
    protected void onPreExecute() {
        // The data directory is read here on the UI thread, before the background work begins.
        dataDir = fragment.getActivity().getApplicationInfo().dataDir;

        fragment.activity.onTaskStarted();
    }

    InstallTask(PackagesFragment fragment) {
        this.fragment = fragment;
    }
}
