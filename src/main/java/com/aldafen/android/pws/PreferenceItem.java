/*
 * Describes one row of the settings list: either a header with only a title, or an item with a
 * description and optionally a preference key, an input kind, fixed value text, choices and a
 * click listener. The constructor used decides the type and the enabled state. PreferenceAdapter
 * and PreferenceItemClickListener read the rest through getters.
 */
package com.aldafen.android.pws;

import android.view.View;

public class PreferenceItem {
	private String type;
	private String key;
	private String title;
	private String description;
	/**
	 * The adapter handles "boolean", "list" and "click"; null means the row gets no click handler.
	 */
	private String inputKind;
	private String valueText;
	private boolean enabled;
	/**
	 * For "list" items, maps each stored preference value to the label shown, in the order used
	 * when cycling through choices.
	 */
	private android.support.v4.util.ArrayMap choices;
	private View.OnClickListener clickListener;
	
	/**
	 * The adapter compares type with TYPE_ITEM by reference, so type is only ever set from these
	 * fields.
	 */
	public static String TYPE_HEADER = "HEADER";
	public static String TYPE_ITEM = "ITEM";
	
	public PreferenceItem(String title) {
		this.key = null;
		this.type = PreferenceItem.TYPE_HEADER;
		this.title = title;
		this.description = null;
		this.inputKind = null;
		this.valueText = null;
		// Headers start disabled, which makes the adapter hide their value area.
		this.enabled = false;
		this.choices = null;
		this.clickListener = null;
	}
	
	public PreferenceItem(String title, String description) {
		this.key = null;
		this.type = PreferenceItem.TYPE_ITEM;
		this.title = title;
		this.description = description;
		this.inputKind = null;
		this.valueText = null;
		this.enabled = true;
		this.choices = null;
		this.clickListener = null;
	}
	
	public PreferenceItem(String key, String inputType, String title, String description) {
		this.key = key;
		this.type = PreferenceItem.TYPE_ITEM;
		this.title = title;
		this.description = description;
		this.inputKind = inputType;
		this.valueText = null;
		this.enabled = true;
		this.choices = null;
		this.clickListener = null;
	}	
	
	public void setInputKind(String inputKind) {
		this.inputKind = inputKind;
	}
	
	public void setValueText(String valueText) {
		this.valueText = valueText;
	}
	
	public void setEnabled(boolean value) {
		this.enabled = value;
	}
	
	public void setChoices(android.support.v4.util.ArrayMap value) {
		this.choices = value;
	}
	
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getInputKind() {
		return inputKind;
	}

	public String getValueText() {
		return valueText;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public android.support.v4.util.ArrayMap getChoices() {
		return choices;
	}
	
	public View.OnClickListener getClickListener() {
		return clickListener;
	}
}
