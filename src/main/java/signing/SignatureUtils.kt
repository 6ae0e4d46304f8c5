package signing

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

object SignatureUtils {
    /**
     * The SHA-256 fingerprints (colon-separated hex) of the package's signing certificates, or
     * null when the package has none.
     */
    @Suppress("DEPRECATION")
    fun getFingerprints(context: Context, packageName: String): List<String>? {
        val signatures = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        if (signatures.isNullOrEmpty()) return null
        return signatures.map { signature ->
            MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()).joinToString(":") { "%02X".format(it) }
        }
    }
}
