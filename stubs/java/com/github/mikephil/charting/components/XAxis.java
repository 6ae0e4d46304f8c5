package com.github.mikephil.charting.components;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): the x axis. */
public class XAxis extends AxisBase {
}
