package clipboard;

import javax.inject.Provider;

/**
 * Builds a new ClipboardPresenter from the providers' current values on each get(); the component scopes it.
 */
public final class ClipboardPresenterFactory implements Provider<ClipboardPresenter> {
  private final Provider<ItemLoader> itemLoaderProvider;

  public ClipboardPresenterFactory(Provider<ItemLoader> itemLoaderProvider) {
    this.itemLoaderProvider = itemLoaderProvider;
  }

  public static ClipboardPresenterFactory create(Provider<ItemLoader> itemLoaderProvider) {
    return new ClipboardPresenterFactory(itemLoaderProvider);
  }

  @Override
  public ClipboardPresenter get() {
    return new ClipboardPresenter(itemLoaderProvider.get());
  }
}
