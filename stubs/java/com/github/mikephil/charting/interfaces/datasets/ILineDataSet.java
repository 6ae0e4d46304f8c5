package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): what a line renderer reads from a line data set. */
public interface ILineDataSet extends IDataSet<Entry> {
    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    float getCircleHoleRadius();

    boolean isDrawCircleHoleEnabled();

    int getCircleHoleColor();

    int getCircleColorCount();

    int getCircleColor(int index);

    float getCubicIntensity();

    boolean isDrawFilledEnabled();

    float getLineWidth();
}
