package error;

import app.utils.ReferralLinkManager;

public final class ErrorSomethingWrongFragmentInjector {
    /**
     * Sets the fragment's referralLinkManager field, the one member it injects.
     */
    public static void setReferralLinkManager(ErrorSomethingWrongFragment instance,
            ReferralLinkManager referralLinkManager) {
        instance.referralLinkManager = referralLinkManager;
    }
}
