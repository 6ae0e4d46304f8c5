package com.github.mikephil.charting.utils;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): a point in pixels. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }
}
