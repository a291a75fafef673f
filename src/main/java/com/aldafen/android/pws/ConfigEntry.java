package com.aldafen.android.pws;

/**
 * Config entry with title, description, value and type
 *
 */
public class ConfigEntry {

    private String title;
    private String description;
    private String value;
    private int type;

    public static String TYPE_HEADER = "HEADER";
    public static String TYPE_ACTION = "ACTION";

    public ConfigEntry(String title, String description, String value, int type) {
        this.title = title;
        this.description = description;
        this.value = value;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
