/*
 * A fragment that installs, updates or removes the server packages, depending on the "MODE"
 * argument. The mode sets the button label, the title and the warning text, and the button's
 * listener starts the matching task. onCreateView fills the protected fields mode, rootView and
 * activity, which those tasks read, so a task can run only after the view exists. Static helpers
 * delete trees, create folders, format free space and work out the install state. That state comes
 * from a "version" file in the app data directory, plus a legacy ".core" marker, which
 * writeVersionFile, deleteVersionFile and readInstalledVersion maintain.
 */
package com.aldafen.android.pws;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class PackagesFragment extends Fragment {
    /**
     * Read from the MODE argument: 1 means install, 2 means update, and anything else means
     * remove.
     */
    protected int mode;
    /**
     * Kept so that tasks and listeners can find the progress panels after onCreateView returns.
     */
    protected View rootView;
    protected MainActivity activity;

    /**
     * Deletes depth first: children go before their directory, and the directory is removed only
     * once it lists as empty. The delete results are ignored, so anything left behind goes
     * unreported.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            if (file.list().length == 0) {
                file.delete();
            } else {
                for (String fileName : file.list()) {
                    deleteRecursively(new File(file, fileName));
                }
                // The directory is listed again after the loop, so it is removed only if every
                // child was actually deleted.
                if (file.list().length == 0) {
                    file.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    /**
     * mkdirs also creates any missing parents; its result is not checked.
     */
    public static void ensureDirectory(String path) {
        File file = new File(path);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static String getFreeSpace() {
        // This measures the internal data partition, not external storage.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long size;

        // Below API 18 only the int getters exist. They are stored into longs first, so the
        // product is computed in long and does not overflow int.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            size = blockSize * availableBlocks;
        } else 
            size = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();

        // The division is in float, so values keep their decimals: 512 gives "512B", 1536 gives
        // "1.5KB", and 3×1024³ gives "3.0GB".
        String freeSpace = "" + size + "B";
        if ((size >= 1024) && (size < 1024 * 1024))
            freeSpace = "" + (size / 1024f) + "KB";
        else if ((size >= 1024 * 1024) && (size < 1024 * 1024 * 1024))
            freeSpace = "" + (size / (1024 * 1024f)) + "MB";
        else if (size >= 1024 * 1024 * 1024)
            freeSpace = "" + (size / (1024 * 1024 * 1024f)) + "GB";
        return freeSpace;
    }

    /**
     * Returns 2 when only the legacy .core marker exists, or when the version file holds a
     * different string. Returns 1 when the version matches and the manifest finds both the
     * internal and the external component files. Returns 0 when nothing is installed, when files
     * are missing, or when reading fails.
     */
    public static int detectInstallState(Context context) {
        String dataDir = context.getApplicationInfo().dataDir;        
        File fileVersion = new File(dataDir + "/version");
        File fileVersionOld = new File(dataDir + "/.core");

        if (!fileVersion.exists()) {
            if (fileVersionOld.exists()) {
                return 2;
            } else {
                return 0;
            }
        } else {
            try {
                BufferedReader reader = new BufferedReader(
                    new FileReader(dataDir + "/version"));

                String version = reader.readLine();
                reader.close();
                // An empty version file makes readLine return null, so trim throws and the catch
                // falls through to return 0.
                version = version.trim();

                // This literal must stay equal to getRequiredVersion, or a fresh install would be
                // reported as needing an update.
                if (!version.equals("140817")) {
                    return 2;
                } else {
                    InstallManifest manifest = new InstallManifest(context);
                    
                    if (manifest.areFilesPresent("INTERNAL_COMPON", version) && manifest.areFilesPresent("EXTERNAL_COMPON", version)) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            } catch (Exception e) { }
        }
        return 0;
    }

    /**
     * Overwrites the version file, since append is false, with the required version. It then
     * deletes .core so that readInstalledVersion stops returning the legacy label.
     */
    protected void writeVersionFile() throws IOException {
        File file = new File(getActivity().getApplicationInfo().dataDir + "/version");
        FileWriter fw = new FileWriter(file.getAbsoluteFile(), false);
        BufferedWriter bw = new BufferedWriter(fw);
        bw.write(getRequiredVersion());
        bw.close();

        File fileOld = new File(getActivity().getApplicationInfo().dataDir + "/.core");
        if (fileOld.exists()) {
            fileOld.delete();
        }
    }

    protected String getRequiredVersion() {
        return "140817";
    }

    /**
     * deleteRecursively on a plain file simply deletes it.
     */
    protected void deleteVersionFile() {
        File file = new File(getActivity().getApplicationInfo().dataDir + "/version");
        if (file.exists()) {
            deleteRecursively(file);
        }
    }

    /**
     * The legacy marker wins: if .core exists, the fixed label is returned even when a version
     * file is present too. The update and remove tasks use the returned string as the manifest
     * version key. With neither file present, the FileReader constructor throws.
     */
    protected String readInstalledVersion() throws IOException {
        File oldVersionFile = new File(getActivity().getApplicationInfo().dataDir + "/.core");
        if (oldVersionFile.exists()) {
            return "BEFORE_VERSION_2.0.0";
        } else {
            BufferedReader reader = new BufferedReader(
                new FileReader(getActivity().getApplicationInfo().dataDir + "/version"));
            String version = reader.readLine();
            reader.close();
            return version.trim();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getInt falls back to 0 when MODE is absent, and 0 selects the remove branch.
        mode = getArguments().getInt("MODE");
        activity = (MainActivity) this.getActivity();

        View rootView = inflater.inflate(R.layout.fragment_packages, container, false);
        this.rootView = rootView;

        Button actionButton = (Button) rootView.findViewById(R.id.action_button);
        actionButton.setOnClickListener(new ActionButtonClickListener(this, actionButton));

        TextView warningMessage = (TextView) rootView.findViewById(R.id.warning_message);

        if (this.mode == 1) {
            actionButton.setText(getString(R.string.install));
            
            TextView actionTitle = (TextView) rootView.findViewById(R.id.action_title);
            actionTitle.setText(getString(R.string.install) + " " + getString(R.string.packages));

            // The install warning shows the CPU architecture and the internal free space.
            warningMessage.setText(String.format(getString(R.string.package_not_installed), "Free space on your device (" + SystemUtils.getCpuArch() + ") is " + PackagesFragment.getFreeSpace() + "."));
        } else if (this.mode == 2) {
            actionButton.setText(getString(R.string.update));
            
            TextView actionTitle = (TextView) rootView.findViewById(R.id.action_title);
            actionTitle.setText(getString(R.string.update) + " " + getString(R.string.packages));

            warningMessage.setText(R.string.package_need_update);
        } else {
            actionButton.setText(getString(R.string.remove));

            TextView actionTitle = (TextView) rootView.findViewById(R.id.action_title);
            actionTitle.setText(getString(R.string.remove) + " " + getString(R.string.packages));

            warningMessage.setText(R.string.package_remove);
        }

        Button clickHere = (Button) rootView.findViewById(R.id.click_here);
        clickHere.setOnClickListener(new ClickHereListener(this));

        return rootView;
    }

    /**
     * Fades the view in over 500 ms while sliding it up from one view-height below its place.
     * Visibility is set just before the animation starts.
     */
    protected void showAnimated(View view) {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(set);
    }

    /**
     * Mirrors showAnimated: it fades out while sliding down one height. Visibility is set to GONE
     * before the animation starts.
     */
    protected void hideAnimated(View view) {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        view.setVisibility(View.GONE);
        view.startAnimation(set);
    }
}
