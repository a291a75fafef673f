/*
 * Builds the rows of a settings list from PreferenceItem objects, styling headers and items
 * differently and showing stored values for boolean and list items. Rows whose item has an input
 * kind get a click handler: the item's own listener, or a PreferenceItemClickListener that edits
 * the stored preference and updates the row. setRowValue later changes or hides a row's value,
 * finding the row by its title.
 */
package com.aldafen.android.pws;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class PreferenceAdapter extends ArrayAdapter {
	private Context context;
	private int layoutId;
	private List items;
	
    public PreferenceAdapter(Context context, int layoutId, List items) {
    	super(context, layoutId, items);
    	this.context = context;
    	this.layoutId = layoutId;
    	this.items = items;
    }
    
    /**
     * Scans only the rows the ListView currently has as children and matches on the title text;
     * the first match wins and no match does nothing. It relies on the row layout: child 0 holds
     * the title TextView first, and child 1 holds the value TextView first.
     */
    public static void setRowValue(ListView targetList, String title, String value) {
    	TextView valueView = null;
    	
    	for (int i = 0, m = targetList.getChildCount(); i < m; i++) {
        	LinearLayout row = (LinearLayout) targetList.getChildAt(i);
        	LinearLayout rowText = (LinearLayout) row.getChildAt(0);
        	CharSequence rowTitle = ((TextView) rowText.getChildAt(0)).getText();

        	if(rowTitle.equals(title)) {
        		LinearLayout rowValue = (LinearLayout) row.getChildAt(1);
        	    valueView = (TextView) rowValue.getChildAt(0);
        	    break;
        	}
        }
    	
    	if(valueView != null) {
    		// A null value hides the whole row: the value view's parent is the value container,
    		// and that container's parent is the row.
    		if(value != null) {
    			valueView.setText(value);
    		} else {
    			LinearLayout rowLayout = (LinearLayout) valueView.getParent().getParent(); 
    			rowLayout.setVisibility(View.GONE);
    		}
    	}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        // The adapter's context must be an android.support.v4.app.FragmentActivity, or this cast throws
        // ClassCastException.
        LayoutInflater inflater = ((android.support.v4.app.FragmentActivity) this.context).getLayoutInflater();
        holder = new ViewHolder();

        // A new row is inflated on every call and the incoming convertView is replaced, so the
        // holder always refers to this row's views.
        convertView = inflater.inflate(this.layoutId, parent, false);
        holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.main);
        holder.titleView = (TextView) convertView.findViewById(R.id.title);
        holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
        holder.valueView = (TextView) convertView.findViewById(R.id.value);
        holder.valueContainer = (LinearLayout) convertView.findViewById(R.id.value).getParent();

        PreferenceItem item = (PreferenceItem) items.get(position);
        AppPreferences appPrefs = new AppPreferences(this.context);
        
        holder.titleView.setText(item.getTitle());
        holder.titleView.setTypeface(null, Typeface.BOLD);
        
        if (item.getType() == PreferenceItem.TYPE_ITEM) {
        	holder.descriptionView.setText(item.getDescription());
        	
        	if(item.getValueText() != null) {
        		holder.valueView.setText(item.getValueText());
        	}
        	// Items with neither fixed value text nor an input kind have nothing to show in the
        	// value slot.
        	if(item.getValueText() == null && item.getInputKind() == null) {
        		holder.valueContainer.setVisibility(View.GONE);
        	}
        	
        	holder.mainLayout.setBackgroundResource(R.drawable.preference_item);
        } else {				
        	holder.titleView.setTextColor(Color.WHITE);
        	holder.descriptionView.setVisibility(View.GONE);
        	holder.mainLayout.setBackgroundResource(R.drawable.preference_header);
        }
        
        // Headers are built disabled, so their value container is always hidden here.
        if(! item.isEnabled()) {
        	holder.valueContainer.setVisibility(View.GONE);
        }
        
        if(item.getInputKind() != null) {
        	boolean customOnClick = false;
        	
        	switch(item.getInputKind()) {
	        	case "boolean":
	        		boolean isOn = appPrefs.getBoolean(item.getKey());
	        		holder.valueView.setText(isOn ? "Enable" : "Disable");
	    			break;
	    			
	        	case "list":
	        		String currentListMode = appPrefs.getString(item.getKey());
	        		// Shows the label mapped to the stored key; a stored value missing from the
	        		// choices prints "null".
	        		holder.valueView.setText(String.valueOf(item.getChoices().get(currentListMode)));
	    			break;
	    			
	        	case "click":
	        		customOnClick = item.getClickListener() != null;
	    			break;
        	}

        	// A "click" item without its own listener, and any other kind, gets the default
        	// listener, whose switch handles only "boolean" and "list".
        	if(customOnClick) {
        		holder.mainLayout.setOnClickListener(item.getClickListener());
        	} else {
        		holder.mainLayout.setOnClickListener(new PreferenceItemClickListener(this, item, appPrefs, holder));
        	}
        }
        
        return convertView;
    }
}
