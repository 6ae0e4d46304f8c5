/*
 * Provider that exposes AppModule's stored Context, throwing NullPointerException if the module
 * was constructed with a null Context.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import android.content.Context;

public final class ContextFactory implements Provider<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.getContext());
  }
}
