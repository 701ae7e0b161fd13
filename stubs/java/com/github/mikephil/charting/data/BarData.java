// Stand-in for the chart library's bar data (the library is not served here): the x labels and
// the data sets of one chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData {
    private final ArrayList<String> xVals;
    private final ArrayList<BarDataSet> dataSets;

    public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public ArrayList<BarDataSet> getDataSets() {
        return dataSets;
    }

    /** The highest value of any entry, or 0 when there is none. */
    public float getYMax() {
        float max = 0;
        for (BarDataSet set : dataSets) {
            max = Math.max(max, set.getYMax());
        }
        return max;
    }
}
