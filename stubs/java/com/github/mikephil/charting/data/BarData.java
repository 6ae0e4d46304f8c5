package com.github.mikephil.charting.data;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): bar series and the bar width in x units. */
public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet... sets) {
        super(sets);
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float value) {
        barWidth = value;
    }
}
