// Stand-in for the chart library's bar data set (the library is not served here): labelled
// entries drawn in the set's first colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public class BarDataSet {
    private final ArrayList<BarEntry> entries;
    private final String label;
    private int[] colors = {Color.GRAY};

    public BarDataSet(ArrayList<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        colors = new int[]{color};
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int getColor() {
        return colors[0];
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<BarEntry> getEntries() {
        return entries;
    }

    /** The highest value of the set's entries, or 0 when there is none. */
    public float getYMax() {
        float max = 0;
        for (BarEntry entry : entries) {
            max = Math.max(max, entry.getVal());
        }
        return max;
    }
}
