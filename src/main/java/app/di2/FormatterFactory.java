package app.di2;

import app.item4.SupportSender;

/**
 * Supplies a SupportSender from FormatterModule. With no dependencies, each get() calls
 * provideFormatter again.
 */
public final class FormatterFactory implements cf.a_2 {
  private final FormatterModule module;

  public FormatterFactory(FormatterModule module) {
    this.module = module;
  }

  public static FormatterFactory create(FormatterModule module) {
    return new FormatterFactory(module);
  }

  public static SupportSender proxyProvideFormatter(FormatterModule instance) {
    return pd.b_2.d(instance.provideFormatter());
  }

  @Override
  public SupportSender get() {
    return proxyProvideFormatter(module);
  }
}
