package auth

import app.item4.FavoritesSyncManager

/**
 * Members injector for RestorePasswordFragment: sets the repository that ComponentImpl fills.
 */
object RestorePasswordFragmentInjector {
    @JvmStatic
    fun setFeatureFlags(instance: RestorePasswordFragment, authRepository: FavoritesSyncManager) {
        instance.authRepository = authRepository
    }
}
