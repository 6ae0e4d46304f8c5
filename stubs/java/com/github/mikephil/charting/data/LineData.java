package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): line series. */
public class LineData extends ChartData<ILineDataSet> {
    public LineData(ILineDataSet... sets) {
        super(sets);
    }
}
