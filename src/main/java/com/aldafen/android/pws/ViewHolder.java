/*
 * Holds the views of one preference row, filled in by the adapter's getView.
 */
package com.aldafen.android.pws;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	LinearLayout mainLayout;
	TextView titleView;
	TextView descriptionView;
	TextView valueView;
	LinearLayout valueContainer;
}
