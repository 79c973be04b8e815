/*
 * A filter category pairs a label with its AllowedDataList values; the getter returns the same
 * list the constructor was given, so a change made through one reference shows in the other.
 */
package com.mivalio.filter.model;

import java.util.ArrayList;

/**
 * A filter category: its label and its values.
 */
public class Result {
    private String label;
    private ArrayList<AllowedDataList> allowedDataList;

    public Result(String label, ArrayList<AllowedDataList> allowedDataList) {
        this.label = label;
        this.allowedDataList = allowedDataList;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<AllowedDataList> getAllowedDataList() {
        return allowedDataList;
    }
}
