/*
 * Provider that asks AppModule.newConfig for a TorlaVoScraper, with a null check, each time get()
 * is called.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.api.TorlaVoScraper;

public final class ConfigFactory implements Provider<TorlaVoScraper> {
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
    return Preconditions.checkNotNullFromProvides(
        instance.newConfig());
  }
}
