package app.di2;

import android.content.Context;

/**
 * Since provideContext returns the App stored in CoreModule, every get() passes the same object to
 * pd.b_2.d.
 */
public final class ContextFactory2 implements cf.a_2 {
  private final CoreModule module;

  public ContextFactory2(CoreModule module) {
    this.module = module;
  }

  public static ContextFactory2 create(CoreModule module) {
    return new ContextFactory2(module);
  }

  public static Context proxyProvideContext(CoreModule instance) {
    return pd.b_2.d(instance.provideContext());
  }

  @Override
  public Context get() {
    return proxyProvideContext(module);
  }
}
