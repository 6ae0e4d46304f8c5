package registry

/**
 * The package names the app registered at start-up (App registers its own).
 */
object PackageRegistry {
    private val packages = mutableSetOf<String>()

    fun register(packageName: String) {
        packages.add(packageName)
    }
}
