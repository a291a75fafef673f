/*
 * RemoveTask posts this to the UI thread so that a row for a deleted file is added and the log
 * scrolls to the bottom.
 */
package com.aldafen.android.pws;

import android.widget.ScrollView;

class ProgressRowRunnable implements Runnable {

    private final int index;
    private final String name;

    final RemoveTask task;

    ProgressRowRunnable(RemoveTask task, int index, String name) {
        this.task = task;
        this.index = index;
        this.name = name;
    }

    public void run() {
        this.task.addProgressRow(this.index, this.name);

        // This assumes the row container's direct parent is the ScrollView.
        ScrollView scrollView = (ScrollView) task.fragment.rootView.findViewById(R.id.extra_progress_info).getParent();
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
