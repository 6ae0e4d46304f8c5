/*
 * Holds only the ZalridorApiProvider. create and the constructor are two ways to build the same
 * factory, and get() always goes through the static proxyProvideConfig. That method throws a
 * NullPointerException if createZalridorApi returns null.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.api.ZalridorApi;

/**
 * Supplies the ZalridorApi from ZalridorApiProvider.createZalridorApi. With no other inputs, each
 * get() calls it again.
 */
public final class ConfigFactory2 implements Provider<ZalridorApi> {
  private final ZalridorApiProvider module;

  public ConfigFactory2(ZalridorApiProvider module) {
    this.module = module;
  }

  public static ConfigFactory2 create(ZalridorApiProvider module) {
    return new ConfigFactory2(module);
  }

  public static ZalridorApi proxyProvideConfig(ZalridorApiProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.createZalridorApi());
  }

  @Override
  public ZalridorApi get() {
    return proxyProvideConfig(module);
  }
}
