/*
 * Adds a row for the last of the given messages to the extractor at the given position, then
 * scrolls the enclosing ScrollView to the bottom.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ScrollView;

class ScrollToEndTask implements Runnable {	
	private final String[] messages;
	final ZipExtractor extractor;
	private final int position;
	
	ScrollToEndTask(ZipExtractor extractor, int position, String[] messages) {
		this.extractor = extractor;
		this.position = position;
		this.messages = messages;
	}

	@Override
	public void run() {
		// messages must be non-empty, and extractor.container's parent must be a ScrollView or the
		// cast fails.
		extractor.addFileRow(this.position, messages[messages.length - 1]);		
		((ScrollView) extractor.container.getParent()).fullScroll(View.FOCUS_DOWN);
	}
}
