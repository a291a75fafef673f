/*
 * Pairs a label view with its layout container as plain fields.
 */
package com.aldafen.android.pws;

import android.widget.LinearLayout;
import android.widget.TextView;

class ItemHolder
{
	TextView label;
	LinearLayout layout;
}
