/*
 * Handles a tap on a preference row by changing the stored value and updating the row's value text
 * through the ViewHolder. Boolean items toggle, and list items step to the next choice.
 */
package com.aldafen.android.pws;

import android.view.View;

class PreferenceItemClickListener implements View.OnClickListener {
    final PreferenceAdapter adapter;
    private final PreferenceItem item;
    private final AppPreferences prefs;
    private final ViewHolder holder;

    PreferenceItemClickListener(PreferenceAdapter adapter, PreferenceItem item, AppPreferences prefs, ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.prefs = prefs;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
    	// The adapter attaches this listener only when the input kind is non-null, so the switch
    	// never sees null; "click" and other kinds do nothing here.
    	switch(this.item.getInputKind()) {
        	case "boolean": 
        		boolean current = this.prefs.getBoolean(this.item.getKey());	
        		boolean newValue = !current;
        		this.prefs.putBoolean(this.item.getKey(), newValue);
        		this.holder.valueView.setText(newValue ? "Enable" : "Disable");
    			break;
    			
        	case "list": 
        		String newMode;
        		// size marks not found. With three choices, a value stored at index 1 moves to 2;
        		// one at index 2 moves to 3 and wraps to 0; a value not found moves to 4 and wraps
        		// to 0.
        		int pos = this.item.getChoices().size();
        		
        		for(int i = 0; i < this.item.getChoices().size(); i++) {
        			if(String.valueOf(this.item.getChoices().keyAt(i)).equals(this.prefs.getString(this.item.getKey()))) {
        				pos = i;
        				break;
        			}
        		}
        		
        		// Advance to the next choice; an unknown or last value wraps to the first
        		pos++;
        		
        		if(pos >= this.item.getChoices().size()) {
        			pos = 0;
        		}
        		
        		newMode = String.valueOf(this.item.getChoices().keyAt(pos));
        		
        		this.prefs.putString(this.item.getKey(), newMode);
        		this.holder.valueView.setText(String.valueOf(this.item.getChoices().valueAt(pos)));
    			break;
    	}
    }
}
