package startup

import android.app.Application

/**
 * Start-up hook App.onCreate calls once the dependency graph is set. Its only caller hands it the
 * Application and uses no result; the first commit tells nothing more that it must do, so it does
 * nothing.
 */
object StartupInitializer {
    @JvmStatic
    fun initialize(application: Application) {
    }
}
