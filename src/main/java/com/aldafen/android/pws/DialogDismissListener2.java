/*
 * Click listener that dismisses the EditTextDialog it was built with, used for its negative
 * button.
 */
package com.aldafen.android.pws;

import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
    final EditTextDialog dialog;

    DialogDismissListener2(EditTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
