package com.github.mikephil.charting.listener;

import android.view.View;
import com.github.mikephil.charting.charts.CombinedChart;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): base of the chart's touch handling: the chart and the current touch mode. */
public abstract class ChartTouchListener implements View.OnTouchListener {
    public enum ChartGesture { NONE, DRAG, SINGLE_TAP }

    public static final int NONE = 0;
    public static final int DRAG = 1;

    protected int mTouchMode = NONE;
    protected final CombinedChart mChart;

    public ChartTouchListener(CombinedChart chart) {
        mChart = chart;
    }
}
