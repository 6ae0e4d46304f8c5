package app.di2;

import android.content.Context;

/**
 * Takes no providers. The Context comes from the AppModule it was given, so every get() reads that
 * module's Context.
 */
public final class ContextFactory implements cf.a_2<Context> {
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
    return pd.b_2.d(
        instance.getContext());
  }
}
