package com.ixvoro.grocery.model;

/**
 * A section title shown between products in a mixed list. type is one of 0 (category),
 * 1 (pantry list), 2 (snoozed) or 3 (cart).
 */
public class HeaderSection {
    public String title;
    public int type;

    public HeaderSection(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
