/*
 * Creates a new PreferenceStore bound to the given Android Context on each call.
 */
package app.di2;

import android.content.Context;
import prefs.PreferenceStore;

public class AppConfigModule {
	PreferenceStore provideAppConfig(Context context) {
		return new PreferenceStore(context);
	}
}
