/*
 * Construction methods for the clipboard ItemLoader and SettingsInteractor, each a single
 * constructor call wrapped by a *Factory provider.
 */
package app.di2;

import app.item4.AliexpressItemRepository;
import app.item4.FcmRepository;
import app.item4.CurrencyProvider;
import clipboard.ItemLoader;
import prefs.PreferenceStore;
import settings.SettingsInteractor;

public
class CallModule {

    // Factory Method

    ItemLoader newRetryCall(
            PreferenceStore options,
            AliexpressItemRepository aliAccess
    ) {
        return new ItemLoader(options, aliAccess);
    }

    SettingsInteractor newDispatch(
            FcmRepository gateway,
            CurrencyProvider converter
    ) {
        return new SettingsInteractor(gateway, converter);
    }
}
