/*
 * Renders ConfigEntry items as rows and reuses rows through an ItemHolder stored in the row's tag,
 * so each row's views are looked up only once. Action entries get their icon and the action panel
 * background. Every other kind gets bold white text on the header background.
 */
package com.aldafen.android.pws;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MenuItemAdapter extends ArrayAdapter {
	
    private Context context;
    private int layoutRes;
   	private List items;
    
    public MenuItemAdapter(Context context, int layoutRes, List objects) {
            super(context, layoutRes, objects);
            this.context = context;
            this.layoutRes = layoutRes;
            this.items = objects;
    }
    
    @Override
    public View getView(final int position, View row, ViewGroup parent) {
    	    // A recycled row already carries its holder as its tag; a new row is inflated from
    	    // layoutRes and tagged so later calls skip findViewById.
    	    ItemHolder holder = null;
		    if (row != null) {
		            holder = (ItemHolder) row.getTag();
		    } else {
		            // The context given to the constructor must be a FragmentActivity, or this
		            // cast throws.
		            LayoutInflater inflater = ((android.support.v4.app.FragmentActivity) context).getLayoutInflater();
		            holder = new ItemHolder();
		            row = inflater.inflate(layoutRes, parent, false);
		            holder.layout = (LinearLayout) row.findViewById(R.id.main);
		            holder.label = (TextView) row.findViewById(R.id.title);

		            row.setTag(holder);
		    }
		    // items is the same list handed to super, so positions match ArrayAdapter's count;
		    // every element must be a ConfigEntry.
		    final ConfigEntry item = (ConfigEntry)items.get(position);
		    holder.label.setText(item.getLabel());
		    
		    // Backgrounds are set in both branches because a recycled row may have shown the other
		    // kind of item before.
		    if(item.getKind() == ConfigEntry.TYPE_ACTION){
			    Drawable drawable = row.getResources().getDrawable(item.getIconRes());
				holder.label.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				holder.layout.setBackgroundResource(R.drawable.panel_action);
		    }else{
		    	holder.label.setTypeface(null, Typeface.BOLD);
		    	holder.label.setTextColor(Color.WHITE);
		    	holder.layout.setBackgroundResource(R.drawable.panel_header);
		    }
		    
		    return row;
    }
      
}
