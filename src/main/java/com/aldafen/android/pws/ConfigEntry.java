/*
 * Holds one drawer entry: the constructor stores a key, a kind, a label and an icon resource id,
 * and afterwards only getters expose them.
 */
package com.aldafen.android.pws;

/**
 * Drawer entry with key, kind, label and icon
 *
 */
public class ConfigEntry {

    private String key;
    private String kind;
    private String label;
    private int iconRes;

    /**
     * These are the two kind strings a caller may pass in, but the constructor stores kind without
     * checking it against them.
     */
    public static String TYPE_HEADER = "HEADER";
    public static String TYPE_ACTION = "ACTION";

    public ConfigEntry(String key, String kind, String label, int iconRes) {
        this.key = key;
        this.kind = kind;
        this.label = label;
        this.iconRes = iconRes;
    }

    public String getKey() {
        return key;
    }

    public String getKind() {
        return kind;
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }
}
