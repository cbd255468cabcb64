/*
 * Stand-in for LineDataSet (library MPAndroidChart 3.1): a series drawn as a line through
 * circled points.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }
}
