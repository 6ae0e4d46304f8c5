/*
 * Supplies a PreferenceStore by passing the Context from contextProvider to
 * AppConfigModule.provideAppConfig, which constructs a new store each time. get() takes a Context
 * from the provider and calls the module again on every call, so keeping one shared store needs
 * caching outside this class.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import android.content.Context;
import prefs.PreferenceStore;

public final class AppConfigFactory implements Provider<PreferenceStore> {
  private final AppConfigModule module;

  private final Provider<Context> contextProvider;

  public AppConfigFactory(AppConfigModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static AppConfigFactory create(AppConfigModule module,
      Provider<Context> contextProvider) {
    return new AppConfigFactory(module, contextProvider);
  }

  public static PreferenceStore proxyProvideAppConfig(AppConfigModule instance,
      Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAppConfig(context));
  }

  @Override
  public PreferenceStore get() {
    return proxyProvideAppConfig(module, contextProvider.get());
  }
}
