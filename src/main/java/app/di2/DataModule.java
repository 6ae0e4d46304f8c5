/*
 * Construction method for CommonRepository, wrapped as a provider by DataFactory.
 */
package app.di2;

import analytics.AnalyticsTracker;
import app.api.ZalridorRepository;
import app.item4.CommonRepository;
import app.migration.ItemRepository;
import prefs.PreferenceStore;

public
class DataModule {

    // Factory Method

    CommonRepository newData(
            ItemRepository converter,
            ZalridorRepository config,
            PreferenceStore options,
            AnalyticsTracker client
    ) {
        // Parameters are passed to the constructor in the same order they are received.
        return new CommonRepository(converter, config, options, client);
    }
}
