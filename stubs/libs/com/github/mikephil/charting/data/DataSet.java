/*
 * Stand-in for DataSet (library MPAndroidChart 3.1): a series of entries with its label (shown in
 * the legend) and its colour.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> values;
    private final String label;
    private int color = 0xFF8CEAFF;

    protected DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public List<T> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }
}
