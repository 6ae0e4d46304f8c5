/*
 * Builds a new ReferralLinkManager on each call, passing the Context, PreferenceStore and
 * AnalyticsTracker through in order.
 */
package app.di2;

import android.content.Context;
import analytics.AnalyticsTracker;
import app.utils.ReferralLinkManager;
import prefs.PreferenceStore;

public class DatabaseModule {
	ReferralLinkManager provideDatabase(Context context, PreferenceStore config, AnalyticsTracker cache) {
		return new ReferralLinkManager(context, config, cache);
	}
}
