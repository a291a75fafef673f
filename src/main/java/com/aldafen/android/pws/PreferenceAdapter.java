package com.aldafen.android.pws;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Renders PreferenceItem rows as headers or items and attaches click handling to items with an
 * input kind.
 */
public class PreferenceAdapter extends ArrayAdapter {
	private Context context;
	private int layoutId;
	private List items;
	
    public PreferenceAdapter(Context context, int textViewResourceId, List items) {
    	super(context, textViewResourceId, items);
    	this.context = context;
    	this.layoutId = textViewResourceId;
    	this.items = items;
    }
    
    /**
     * Searches only rows currently attached to the list and uses the first whose title text equals
     * title. Each row must hold a text container with the title first, then a value container with
     * the value first. A null value hides the whole row; no match changes nothing.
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
    		if(value != null) {
    			valueView.setText(value);
    		} else {
    			// The value view's grandparent is the row itself.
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
        LayoutInflater vi = ((android.support.v4.app.FragmentActivity) this.context).getLayoutInflater();
        holder = new ViewHolder();

        // A fresh row is inflated on every call, so the holder given to the click listener always
        // refers to this row's own views.
        convertView = vi.inflate(this.layoutId, parent, false);
        holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.main);
        holder.titleView = (TextView) convertView.findViewById(R.id.title);
        holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
        holder.valueView = (TextView) convertView.findViewById(R.id.value);
        holder.valueContainer = (LinearLayout) convertView.findViewById(R.id.value).getParent();

        PreferenceItem pitem = (PreferenceItem) items.get(position);
        AppPreferences appPrefs = new AppPreferences(this.context);
        
        holder.titleView.setText(pitem.getTitle());
        holder.titleView.setTypeface(null, Typeface.BOLD);
        
        if (pitem.getType() == PreferenceItem.TYPE_ITEM) {
        	holder.descriptionView.setText(pitem.getDescription());
        	
        	if(pitem.getValueText() != null) {
        		holder.valueView.setText(pitem.getValueText());
        	}
        	// The value area stays only if there is static text or an input kind that fills it
        	// below.
        	if(pitem.getValueText() == null && pitem.getInputKind() == null) {
        		holder.valueContainer.setVisibility(View.GONE);
        	}
        	
        	holder.mainLayout.setBackgroundResource(R.drawable.preference_item);
        } else {				
        	holder.titleView.setTextColor(0xFFFFFFFF);
        	holder.descriptionView.setVisibility(View.GONE);
        	holder.mainLayout.setBackgroundResource(R.drawable.preference_header);
        }
        
        // Headers are built disabled, so they never show a value area.
        if(! pitem.isEnabled()) {
        	holder.valueContainer.setVisibility(View.GONE);
        }
        
        // Only items with an input kind become clickable.
        if(pitem.getInputKind() != null) {
        	boolean customOnClick = false;
        	
        	switch(pitem.getInputKind()) {
	        	case "boolean":
	        		boolean boolPreferenceItem = appPrefs.getBoolean(pitem.getKey());
	        		holder.valueView.setText(boolPreferenceItem ? "Enable" : "Disable");
	    			break;
	    			
	        	case "list":
	        		String currentListMode = appPrefs.getString(pitem.getKey());
	        		holder.valueView.setText(String.valueOf(pitem.getChoices().get(currentListMode)));
	    			break;
	    			
	        	case "click":
	        		// A "click" item without its own listener falls through to
	        		// PreferenceItemClickListener, which does nothing for that kind.
	        		customOnClick = pitem.getClickListener() != null ? true : false;
	    			break;
        	}

        	if(customOnClick == true) {
        		holder.mainLayout.setOnClickListener(pitem.getClickListener());
        	} else {
        		holder.mainLayout.setOnClickListener(new PreferenceItemClickListener(this, pitem, appPrefs, holder));
        	}
        }
        
        return convertView;
    }
}
