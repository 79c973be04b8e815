package com.mivalio.filter.model;

/**
 * One value of a filter category and whether the user selected it.
 */
public class AllowedDataList {
    private String value;
    private boolean selected;

    public AllowedDataList(String value, boolean selected) {
        this.value = value;
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }
}
