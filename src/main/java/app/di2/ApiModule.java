/*
 * Builds the app.item4 SearchRepository by passing an ItemRepository, the app.api
 * SearchRepository, a PreferenceStore and an AnalyticsTracker to its constructor.
 */
package app.di2;

import app.api.ZalridorRepository;
import app.api.SearchRepository;
import app.migration.ItemRepository;
import analytics.AnalyticsTracker;
import prefs.PreferenceStore;

public class ApiModule {
	app.item4.SearchRepository provideSession(ItemRepository config, ZalridorRepository onboarding, SearchRepository api, PreferenceStore config2, AnalyticsTracker store) {
		return new app.item4.SearchRepository(config, api, config2, store);
	}
}
