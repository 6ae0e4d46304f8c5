package auth

import session.AuthManager

/**
 * Members injector for SignInFragment: sets the fields that ComponentImpl fills.
 */
object SignInFragmentInjector {
    @JvmStatic
    fun setAuthManager(instance: SignInFragment, authManager: AuthManager) {
        instance.authManager = authManager
    }

    @JvmStatic
    fun setApiService(instance: SignInFragment, interactor: AuthInteractor) {
        instance.interactor = interactor
    }
}
