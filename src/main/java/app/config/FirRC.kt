package app.config

import android.app.ActivityThread
import com.zalridor.androidapp.R
import config.AppConfig

/**
 * Remote Config values of the search screen: the socket.io address of the suggestion server,
 * whose in-app default is the string resource backend_suggestions_url.
 */
object FirRC {
    private const val SUGGESTIONS_ENDPOINT = "suggestions_endpoint"

    init {
        AppConfig.remoteConfig.setDefaultsAsync(mapOf<String, Any>(SUGGESTIONS_ENDPOINT to
                ActivityThread.currentApplication().getString(R.string.backend_suggestions_url)))
    }

    val suggestionsEndpoint: String get() = AppConfig.remoteConfig.getString(SUGGESTIONS_ENDPOINT)
}
