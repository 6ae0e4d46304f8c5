/*
 * Builds a new InstallTracker from a Context and an AnalyticsTracker on each call.
 */
package app.di2;

import android.content.Context;
import analytics.AnalyticsTracker;
import app.item4.InstallTracker;

public class WidgetModule {
	InstallTracker provideWidget(Context context, AnalyticsTracker settings) {
		return new InstallTracker(context, settings);
	}
}
