/*
 * Sets a SellerInfoFragment's referralLinkManager field from outside, with no checks.
 */
package app.di3;

import app.utils.ReferralLinkManager;

public final class DataSourceInjector {
    public static void setDataSource(SellerInfoFragment sellerInfoFragment,
            ReferralLinkManager referralLinkManager) {
        sellerInfoFragment.referralLinkManager = referralLinkManager;
    }
}
