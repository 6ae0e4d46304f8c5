/*
 * Sets a BaseActivity's protected tracker and settings fields from outside; its clipboard check
 * passes both on.
 */
package app.base;

import analytics.AnalyticsTracker;
import prefs.PreferenceStore;

public final class BaseActivityInjector {
    public static void setTracker(BaseActivity activity, AnalyticsTracker tracker) {
        activity.tracker = tracker;
    }

    public static void setSettings(BaseActivity activity, PreferenceStore preferenceStore) {
        activity.settings = preferenceStore;
    }
}
