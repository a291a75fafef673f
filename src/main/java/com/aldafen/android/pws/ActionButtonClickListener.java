/*
 * Runs the packages screen's single action button. When external storage is reported removed, it
 * only shows a message. Otherwise it locks the button, swaps the warning panel for the progress
 * panel, and starts one background task picked by the fragment's mode. Each task puts the panels
 * and the button back only when it fails.
 */
package com.aldafen.android.pws;

import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

class ActionButtonClickListener implements View.OnClickListener {

    private final Button actionButton;

    final PackagesFragment fragment;

    ActionButtonClickListener(PackagesFragment fragment, Button actionButton) {
        this.fragment = fragment;
        this.actionButton = actionButton;
    }

    @Override
    public void onClick(View v) {
        // Only the removed state stops here, and it does so before any view is changed, so the
        // button stays clickable.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            fragment.activity.showMessage(fragment.getString(R.string.sdcard_removed));
            return;
        }

        // This keeps a second tap from starting a parallel task; the tasks re-enable the button
        // only in their failure path.
        actionButton.setClickable(false);

        View progressLayout = fragment.rootView.findViewById(R.id.progress);
        fragment.showAnimated(progressLayout);

        ScrollView warningInfo = (ScrollView) fragment.rootView.findViewById(R.id.warning_info);
        warningInfo.setVisibility(View.GONE);

        ScrollView progressInfo = (ScrollView) fragment.rootView.findViewById(R.id.extra_progress);
        progressInfo.setVisibility(View.VISIBLE);

        // Mode 1 installs and mode 2 updates; any other value, including 0, removes.
        if (fragment.mode == 1) {
            new InstallTask(fragment).execute();
        } else if (fragment.mode == 2) {
            new UpdateTask(fragment).execute();
        } else {
            new RemoveTask(fragment).execute();
        }
    }
}
