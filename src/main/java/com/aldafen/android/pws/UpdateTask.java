package com.aldafen.android.pws;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import java.io.File;
import java.util.List;

class UpdateTask extends AsyncTask<Void, Void, Exception> {

    final PackagesFragment fragment;

    /**
     * Set in onPreExecute before updateInBackground uses it for extraction and chmod.
     */
    private String dataDir;

    protected void showUpdateResult(Exception e) {

        fragment.activity.onTaskFinished();

        if (e == null) {
            // Only the logs folder is ensured here, unlike the install path.
            fragment.ensureDirectory(Environment.getExternalStorageDirectory().toString() + "/pws/logs");
            fragment.activity.showMessage(fragment.getString(R.string.update_succeeded));
            fragment.activity.refreshContent();
        } else {
            ScrollView progressInfo = (ScrollView) fragment.rootView.findViewById(R.id.extra_progress);
            progressInfo.setVisibility(View.GONE);

            ScrollView warningInfo = (ScrollView) fragment.rootView.findViewById(R.id.warning_info);
            warningInfo.setVisibility(View.VISIBLE);

            View progressLayout = fragment.rootView.findViewById(R.id.progress);
            fragment.hideAnimated(progressLayout);

            Button actionButton = (Button) fragment.rootView.findViewById(R.id.action_button);
            actionButton.setClickable(true);

            fragment.activity.showMessage(String.format(fragment.getString(R.string.update_failed), e.getLocalizedMessage()));
        }
    }

    protected Exception updateInBackground(Void... unused) {
        try {
            String arch = SystemUtils.getCpuArch();

            // This check comes before the servers are stopped, so an unsupported device keeps them
            // running and its files untouched.
            if (!arch.equals("ARM") && !arch.equals("x86")) {
                throw new Exception("Unknown processor architecture");
            }

            ServerController controller = new ServerController(fragment.getActivity());

            controller.stopServer("WEB");
            // No pause separates the two stops here, unlike the 5 s wait in RemoveTask.
            controller.stopServer("DB");

            String version = fragment.readInstalledVersion();

            InstallManifest manifest = new InstallManifest(fragment.getActivity());
            List<String> filesToDelete = manifest.getFileList("INTERNAL_UPDATE", version);
            List<String> filesToDeleteExternal = manifest.getFileList("EXTERNAL_UPDATE", version);

            // If either list is null, the update fails before any file is deleted or extracted.
            if (filesToDelete != null && filesToDeleteExternal != null) {
                filesToDelete.addAll(filesToDeleteExternal);
            } else {
                throw new Exception("Null PWS Packages");
            }                

            // The listed paths are deleted before extraction begins; a listed path that doesn't
            // exist is skipped.
            for (String path : filesToDelete) {
                File file = new File(path);

                if (file.exists()) {
                    PackagesFragment.deleteRecursively(file);
                }
            }

            ZipExtractor extractor = new ZipExtractor(fragment.getActivity(), "packages", dataDir);
            // Skip-existing is turned on here, which the install path does not do; progress rows
            // go into the same console container.
            extractor.setSkipExisting(true)
                .setContainer((ViewGroup) fragment.rootView.findViewById(R.id.extra_progress_info), R.layout.console);
            extractor.extract();
        } catch (Exception e) {
            return (e);
        }

        try {
            // Shell glob expansion needs "sh -c". The version is written once the chmod is done.
            String commands[] = { "sh", "-c", "chmod 0755 " +  dataDir  +  "/bin/*" };                
            Runtime.getRuntime().exec(commands).waitFor();
            fragment.writeVersionFile();
        } catch (Exception e) {
            e.printStackTrace();
            return (e);
        }
        
        // This runs only after the version file was written. Every branch returns null, so only an
        // exception thrown by the File calls fails the update at this point.
        try {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/pws/.nomedia");
            if (!file.exists()) {
                if (file.createNewFile()) {
                    return null;
                } else return (null);
            } else return (null);
        } catch (Exception e) {
            return (e);
        }

    }
    
    @Override
    protected Exception doInBackground(Void... params) {
        return updateInBackground(params);
    }

    @Override
    protected void onPostExecute(Exception result) {
        showUpdateResult(result);
    }

    @Override
    protected void onPreExecute() {
        // The data directory is read on the UI thread before the background work begins.
        dataDir = fragment.getActivity().getApplicationInfo().dataDir;

        fragment.activity.onTaskStarted();
    }
    
    UpdateTask(PackagesFragment fragment) {
        this.fragment = fragment;
    }    
}
