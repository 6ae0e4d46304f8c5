package signing

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

/**
 * Fingerprints of a package's signing certificates.
 */
object SignatureUtils {
    /**
     * The SHA-1 fingerprint of each signing certificate of [packageName], as colon-separated
     * upper-case hex; null when the package is unknown or unsigned.
     */
    @JvmStatic
    fun getFingerprints(context: Context, packageName: String): List<String>? {
        val signatures = try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        if (signatures.isNullOrEmpty()) return null
        return signatures.map { signature ->
            MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())
                .joinToString(":") { String.format("%02X", it) }
        }
    }
}
