package app.di2;

import android.content.Context;
import prefs.PreferenceStore;

/**
 * Supplies a PreferenceStore through AppConfigModule, which constructs a new store on every call.
 * The Context is taken from contextProvider on each get().
 */
public final class AppConfigFactory implements cf.a_2 {
  private final AppConfigModule module;

  private final cf.a_2<Context> contextProvider;

  public AppConfigFactory(AppConfigModule module, cf.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static AppConfigFactory create(AppConfigModule module,
      cf.a_2<Context> contextProvider) {
    return new AppConfigFactory(module, contextProvider);
  }

  public static PreferenceStore proxyProvideAppConfig(AppConfigModule instance,
      Context context) {
    return pd.b_2.d(instance.provideAppConfig(context));
  }

  @Override
  public PreferenceStore get() {
    return proxyProvideAppConfig(module, contextProvider.get());
  }
}
