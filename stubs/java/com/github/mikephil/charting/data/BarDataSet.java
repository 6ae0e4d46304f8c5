package com.github.mikephil.charting.data;

import java.util.List;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): a series of bars. */
public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
