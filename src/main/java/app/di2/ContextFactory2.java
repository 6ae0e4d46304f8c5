package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import android.content.Context;

/**
 * Since provideContext returns the App stored in CoreModule, every get() passes the same object to
 * Preconditions.checkNotNullFromProvides.
 */
public final class ContextFactory2 implements Provider<Context> {
  private final CoreModule module;

  public ContextFactory2(CoreModule module) {
    this.module = module;
  }

  public static ContextFactory2 create(CoreModule module) {
    return new ContextFactory2(module);
  }

  public static Context proxyProvideContext(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }

  @Override
  public Context get() {
    return proxyProvideContext(module);
  }
}
