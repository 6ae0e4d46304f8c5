package com.github.mikephil.charting.components;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): the chart's description text (the stand-in draws none). */
public class Description extends ComponentBase {
}
