/*
 * Click listener that dismisses the TextAreaDialog it was built with, used for its negative
 * button.
 */
package com.aldafen.android.pws;

import android.view.View;

class TextAreaDismissListener implements View.OnClickListener {
    final TextAreaDialog dialog;

    TextAreaDismissListener(TextAreaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
