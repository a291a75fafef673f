package com.aldafen.android.pws;

import android.view.View;
import android.widget.ScrollView;

/**
 * Adds only the last of the messages as a row at the given position, then scrolls to the bottom.
 * The container's parent must be a ScrollView, or the cast throws.
 */
class ScrollToEndTask implements Runnable {	
	private final String[] messages;
	final ZipExtractor _this;
	private final int position;
	
	ScrollToEndTask(ZipExtractor this_, int position, String[] messages) {
		this._this = this_;
		this.position = position;
		this.messages = messages;
	}

	@Override
	public void run() {
		_this.addFileRow(this.position, messages[messages.length - 1]);		
		((ScrollView) _this.container.getParent()).fullScroll(View.FOCUS_DOWN);
	}
}
