/*
 * Static setters that write dependencies straight into FcmService's fields, one field per setter,
 * with no checks and no return value; they share no state, so they can be called in any order.
 */
package fcm;

import analytics.AnalyticsTracker;
import app.item4.AliexpressItemRepository;
import app.item4.CommonRepository;
import app.item4.ItemLoader;
import com.zalridor.androidapp.util.firebase.FcmService;

/**
 * Sets the FcmService fields the component fills; each call overwrites the field.
 */
public final class FcmServiceInjector {
  /**
   * No null check is made, so a null value is stored as is.
   */
  public static void setCommonRepository(FcmService instance, CommonRepository value) {
    instance.commonRepository = value;
  }

  public static void setAliexpressRepository(FcmService instance, AliexpressItemRepository value) {
    instance.aliexpressRepository = value;
  }

  public static void setProductRepository(FcmService instance, ItemLoader value) {
    instance.productRepository = value;
  }

  public static void setAnalytics(FcmService instance, AnalyticsTracker value) {
    instance.analytics = value;
  }
}
