package com.github.mikephil.charting.data;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): one bar. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
