package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): what a renderer reads from a data set. */
public interface IDataSet<T extends Entry> {
    boolean isVisible();

    int getEntryCount();

    T getEntryForIndex(int index);

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    int getColor(int index);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
