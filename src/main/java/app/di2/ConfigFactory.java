package app.di2;

import app.api.TorlaVoScraper;

/**
 * AppModule.newConfig takes no inputs, so this factory holds only the module. Each get() yields a
 * new scraper.
 */
public final class ConfigFactory implements cf.a_2<TorlaVoScraper> {
  private final AppModule module;

  public ConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TorlaVoScraper get() {
    return provideConfig(module);
  }

  public static ConfigFactory create(AppModule module) {
    return new ConfigFactory(module);
  }

  public static TorlaVoScraper provideConfig(AppModule instance) {
    return pd.b_2.d(
        instance.newConfig());
  }
}
