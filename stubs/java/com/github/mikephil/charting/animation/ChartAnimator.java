package com.github.mikephil.charting.animation;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): the chart does not animate, so both phases are always 1. */
public class ChartAnimator {
    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return 1f;
    }
}
