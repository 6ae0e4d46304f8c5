package auth

import session.AuthManager

/**
 * Members injector for EmailSignInFragment: sets the fields that ComponentImpl fills.
 */
object EmailSignInFragmentInjector {
    @JvmStatic
    fun setAuthManager(instance: EmailSignInFragment, authManager: AuthManager) {
        instance.authManager = authManager
    }

    @JvmStatic
    fun setApiService(instance: EmailSignInFragment, interactor: AuthInteractor) {
        instance.interactor = interactor
    }
}
