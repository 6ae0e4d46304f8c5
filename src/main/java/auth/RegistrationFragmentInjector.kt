package auth

import session.AuthManager

/**
 * Members injector for RegistrationFragment: sets the fields that ComponentImpl fills.
 */
object RegistrationFragmentInjector {
    @JvmStatic
    fun setAuthManager(instance: RegistrationFragment, authManager: AuthManager) {
        instance.authManager = authManager
    }

    @JvmStatic
    fun setApiService(instance: RegistrationFragment, interactor: AuthInteractor) {
        instance.interactor = interactor
    }
}
