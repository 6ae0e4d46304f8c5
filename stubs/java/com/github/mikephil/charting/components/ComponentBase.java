package com.github.mikephil.charting.components;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): a chart part that can be switched off. */
public class ComponentBase {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }
}
