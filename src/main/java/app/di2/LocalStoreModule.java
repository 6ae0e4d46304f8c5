/*
 * Builds a new AnalyticsTracker from an Android Context and a PreferenceStore on every call.
 */
package app.di2;

import android.content.Context;
import analytics.AnalyticsTracker;
import prefs.PreferenceStore;

public class LocalStoreModule {
	AnalyticsTracker provideLocalStore(Context context, PreferenceStore prefs) {
		return new AnalyticsTracker(context, prefs);
	}
}
