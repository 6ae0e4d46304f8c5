package app.unity

object UnityDetector
{
    // Volatile so a name written on one thread is seen by readers on others.
    @Volatile
    @JvmStatic
    var name: String? = null

    // True when the recorded name starts with "Unity."
    @JvmStatic
    val isUnity: Boolean
        get() = name?.startsWith("Unity.") ?: false

}
