package com.github.mikephil.charting.utils;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): a point in pixels, double precision. */
public class MPPointD {
    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
