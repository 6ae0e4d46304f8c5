package app.di2;

import app.api.ZalridorApi;

/**
 * Supplies the ZalridorApi from ZalridorApiProvider.createZalridorApi. With no other inputs, each
 * get() calls it again.
 */
public final class ConfigFactory2 implements cf.a_2 {
  private final ZalridorApiProvider module;

  public ConfigFactory2(ZalridorApiProvider module) {
    this.module = module;
  }

  public static ConfigFactory2 create(ZalridorApiProvider module) {
    return new ConfigFactory2(module);
  }

  public static ZalridorApi proxyProvideConfig(ZalridorApiProvider instance) {
    return pd.b_2.d(instance.createZalridorApi());
  }

  @Override
  public ZalridorApi get() {
    return proxyProvideConfig(module);
  }
}
