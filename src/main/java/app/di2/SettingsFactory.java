/*
 * Supplies a SearchApi by calling SearchApiProvider.createSearchApi on every get(). The factory
 * keeps only that provider object, and the static proxyProvideSettings throws a
 * NullPointerException if the call returns null.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.api.SearchApi;

public final class SettingsFactory implements Provider<SearchApi> {
  private final SearchApiProvider module;

  public SettingsFactory(SearchApiProvider module) {
    this.module = module;
  }

  public static SettingsFactory create(SearchApiProvider module) {
    return new SettingsFactory(module);
  }

  public static SearchApi proxyProvideSettings(SearchApiProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.createSearchApi());
  }

  @Override
  public SearchApi get() {
    return proxyProvideSettings(module);
  }
}
