package com.github.mikephil.charting.components;

/**
 * Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): an axis: its range is taken from the data unless set. The stand-in draws no labels or
 * grid lines.
 */
public class AxisBase extends ComponentBase {
    private boolean customMax, customMin;
    private float axisMaximum, axisMinimum;

    public void setDrawLabels(boolean value) {
    }

    public void setDrawGridLines(boolean value) {
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float value) {
        customMax = true;
        axisMaximum = value;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float value) {
        customMin = true;
        axisMinimum = value;
    }

    /** Takes the data's range for each end not set by the app. */
    public void calculate(float dataMin, float dataMax) {
        if (!customMin) axisMinimum = dataMin;
        if (!customMax) axisMaximum = dataMax;
    }
}
