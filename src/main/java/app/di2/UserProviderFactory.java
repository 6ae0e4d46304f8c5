/*
 * Supplies a SalesApi by calling SalesApiProvider.createSalesApi on every get(). Only that
 * provider object is stored, and the static proxyProvideUser throws a NullPointerException when
 * the call returns null.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.api.SalesApi;

public final class UserProviderFactory implements Provider<SalesApi> {
  private final SalesApiProvider module;

  public UserProviderFactory(SalesApiProvider module) {
    this.module = module;
  }

  public static UserProviderFactory create(SalesApiProvider module) {
    return new UserProviderFactory(module);
  }

  public static SalesApi proxyProvideUser(SalesApiProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.createSalesApi());
  }

  @Override
  public SalesApi get() {
    return proxyProvideUser(module);
  }
}
