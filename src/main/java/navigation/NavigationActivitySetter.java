package navigation;

import app.utils.ReferralLinkManager;
import com.zalridor.androidapp.view.navigation.NavigationActivity;

/**
 * Sets the NavigationActivity fields the component fills; each call overwrites the field.
 */
public final class NavigationActivitySetter {
  public static void setReferralLinkManager(NavigationActivity instance, ReferralLinkManager value) {
    instance.referralLinkManager = value;
  }
}
