package app.di2;

import app.api.SalesApi;

/**
 * Supplies the SalesApi from SalesApiProvider.createSalesApi. With no other inputs, each get()
 * calls it again.
 */
public final class UserProviderFactory implements cf.a_2 {
  private final SalesApiProvider module;

  public UserProviderFactory(SalesApiProvider module) {
    this.module = module;
  }

  public static UserProviderFactory create(SalesApiProvider module) {
    return new UserProviderFactory(module);
  }

  public static SalesApi proxyProvideUser(SalesApiProvider instance) {
    return pd.b_2.d(instance.createSalesApi());
  }

  @Override
  public SalesApi get() {
    return proxyProvideUser(module);
  }
}
