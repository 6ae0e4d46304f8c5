/*
 * Sets a BaseFragment's protected tracker and settings fields from outside, for use by the
 * fragment and its subclasses.
 */
package app.base;

import analytics.AnalyticsTracker;
import prefs.PreferenceStore;

public final class BaseFragmentInjector {
    public static void setTracker(BaseFragment fragment, AnalyticsTracker tracker) {
        fragment.tracker = tracker;
    }

    public static void setSettings(BaseFragment fragment, PreferenceStore preferenceStore) {
        fragment.settings = preferenceStore;
    }
}
