/*
 * Construction method for FcmRepository, which gets the Context, repositories, preferences and
 * AuthManager in the order received.
 */
package app.di2;

import android.content.Context;
import app.api.ZalridorRepository;
import app.item4.FcmRepository;
import app.migration.ItemRepository;
import prefs.PreferenceStore;
import session.AuthManager;

public
class NetworkModule {

    // Factory Method

    FcmRepository newNetwork(
            Context context,
            ZalridorRepository config,
            ItemRepository converter,
            PreferenceStore options,
            AuthManager authHandler
    ) {
        return new FcmRepository(context, config, converter, options, authHandler);
    }
}
