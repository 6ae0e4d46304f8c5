package provider

import android.content.Context
import com.google.android.gms.security.ProviderInstaller

/**
 * Brings the device's security provider (TLS) up to date through Google Play services. It throws
 * when Play services are missing or cannot update it.
 */
object SecurityProvider {
    @JvmStatic
    fun install(context: Context) {
        ProviderInstaller.installIfNeeded(context)
    }
}
