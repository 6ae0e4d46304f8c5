/*
 * Supplies an app.item4 SupportSender by calling FormatterModule.provideFormatter. That method
 * takes no inputs and constructs a new sender each time, so every get() returns a distinct object.
 * A null result would be rejected with a NullPointerException.
 */
package app.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import app.item4.SupportSender;

public final class FormatterFactory implements Provider<SupportSender> {
  private final FormatterModule module;

  public FormatterFactory(FormatterModule module) {
    this.module = module;
  }

  public static FormatterFactory create(FormatterModule module) {
    return new FormatterFactory(module);
  }

  public static SupportSender proxyProvideFormatter(FormatterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFormatter());
  }

  @Override
  public SupportSender get() {
    return proxyProvideFormatter(module);
  }
}
