/*
 * Removes the packages in the background. It stops the web and DB servers, then looks up the
 * installed version's internal and external remove lists in the manifest. It deletes each listed
 * path that exists, posting a progress row to the UI thread for each one, and then deletes the
 * version file. A null result means success: the activity shows a message and refreshes. Otherwise
 * the panels and the button are restored and the error text is shown.
 */
package com.aldafen.android.pws;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

class RemoveTask extends AsyncTask<Void, Void, Exception> {

    final PackagesFragment fragment;

    protected void showRemoveResult(Exception e) {

        // Called first on both branches, so every onTaskStarted is matched.
        fragment.activity.onTaskFinished();

        if (e == null) {
            fragment.activity.showMessage(fragment.getString(R.string.remove_succeeded));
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

            fragment.activity.showMessage(String.format(fragment.getString(R.string.remove_failed), e.getLocalizedMessage()));
        }
    }

    /**
     * Runs on the UI thread through ProgressRowRunnable. With attachToRoot set, inflate returns
     * the container itself, so findViewById finds the first view that still carries the layout's
     * ids. For index 0 the ids become 1000 and 2000.
     */
    void addProgressRow(int index, String name) {
        LayoutInflater inflater = (LayoutInflater) fragment.activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View container = inflater.inflate(R.layout.console, (ViewGroup) fragment.rootView.findViewById(R.id.extra_progress_info), true);

        TextView filename = (TextView) container.findViewById(R.id.filename);
        TextView status = (TextView) container.findViewById(R.id.status);

        filename.setText(name);
        status.setText("OK");

        // Renumber the ids so the next inflated row is the one found by id
        filename.setId(index + 1000);
        status.setId(index + 2000);
    }

    protected Exception removeInBackground(Void... unused) {
        try {
            ServerController controller = new ServerController(fragment.getActivity());

            // The 5-second pause after stopping the web server blocks only this background thread.
            controller.stopServer("WEB");
            Thread.sleep(5000);
            controller.stopServer("DB");

            // A legacy install yields the fixed label, which selects that layout's manifest
            // entries.
            String version = fragment.readInstalledVersion();

            InstallManifest manifest = new InstallManifest(fragment.getActivity());
            List<String> filesToDelete = manifest.getFileList("INTERNAL_REMOVE", version);
            List<String> filesToDeleteExternal = manifest.getFileList("EXTERNAL_REMOVE", version);

            int i = 0;

            // Both lists are required. If either is null, the task fails before anything is
            // deleted. The external entries are appended to the list returned for the internal
            // ones.
            if (filesToDelete != null && filesToDeleteExternal != null) {
                filesToDelete.addAll(filesToDeleteExternal);
            } else {
                throw new Exception("Null PWS Packages");
            }                

            // Paths that don't exist are skipped and don't advance i, so the row numbers count
            // only the files actually found.
            for (String path : filesToDelete) {
                File file = new File(path);

                if (file.exists()) {
                    final String name = file.getName();
                    // The row is posted before the delete and always shows "OK"; the delete's
                    // outcome is not checked.
                    fragment.activity.runOnUiThread(new ProgressRowRunnable(this, i, name));

                    PackagesFragment.deleteRecursively(file);
                    i++;
                }
            }

        } catch (Exception e) {
            return (e);
        }

        try {
            // The version file is removed only after every listed path has been handled. An
            // earlier exception skips this step, so the version file stays in place.
            fragment.deleteVersionFile();

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return (e);
        }
    }
    
    @Override
    protected Exception doInBackground(Void... params) {
        return removeInBackground(params);
    }

    @Override
    protected void onPostExecute(Exception result) {
        showRemoveResult(result);
    }

    @Override
    protected void onPreExecute() {
        fragment.activity.onTaskStarted();
    }
    
    RemoveTask(PackagesFragment fragment) {
        this.fragment = fragment;
    }
}
