package com.github.mikephil.charting.components;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): the legend's form per series (the stand-in draws no legend). */
public class Legend {
    public enum LegendForm { NONE }
}
