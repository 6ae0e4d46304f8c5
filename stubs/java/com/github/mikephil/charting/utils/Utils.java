package com.github.mikephil.charting.utils;

import android.os.Build;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): the device's API level. */
public final class Utils {
    private Utils() {
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
