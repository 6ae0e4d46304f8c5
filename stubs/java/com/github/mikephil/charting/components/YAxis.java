package com.github.mikephil.charting.components;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): a y axis. */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
}
