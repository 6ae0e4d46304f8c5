package clipboard;

import analytics.AnalyticsTracker;

/**
 * Sets the ClipboardPopupFragment fields the component fills; each call overwrites the field.
 */
public final class ClipboardPopupFragmentInjector {
  public static void setPresenter(ClipboardPopupFragment instance, ClipboardPresenter value) {
    instance.presenter = value;
  }

  public static void setTracker(ClipboardPopupFragment instance, AnalyticsTracker value) {
    instance.analytics = value;
  }
}
