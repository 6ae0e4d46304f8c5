package start

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.work.impl.WorkManagerImpl
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.zalridor.androidapp.data.source.local.room.RoomDb
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowInstrumentation
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Android creates the manifest's content providers (here WorkManager's and Facebook's initializers)
 * just before Application.onCreate; Robolectric creates none. With this shadow they start when the
 * app's onCreate calls super.onCreate(). Each test is a new process to Android, but WorkManager's
 * instance and the app's database outlive the Application in Robolectric's sandbox, so they are
 * dropped first.
 */
@Implements(Application::class)
class ShadowAppStart : ShadowApplication() {
    @RealObject
    private lateinit var app: Application

    @Implementation
    protected fun onCreate() {
        for ((type, name) in listOf(WorkManagerImpl::class.java to "sDefaultInstance",
                WorkManagerImpl::class.java to "sDelegatedInstance", RoomDb::class.java to "instance")) {
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        for (provider in info.providers.orEmpty()) {
            (Class.forName(provider.name).getDeclaredConstructor().newInstance() as ContentProvider)
                .attachInfo(app, provider)
        }
    }
}

/**
 * TaskStackBuilder starts its intents through Instrumentation.execStartActivitiesAsUser, which
 * Robolectric does not record; this records them like execStartActivities, so the test reads them
 * back as started activities.
 */
@Implements(Instrumentation::class)
class ShadowStackStart : ShadowInstrumentation() {
    @Implementation
    protected fun execStartActivitiesAsUser(
        who: Context, contextThread: IBinder?, token: IBinder?, target: Activity?,
        intents: Array<Intent>, options: Bundle?, userId: Int
    ): Int {
        execStartActivities(who, contextThread, token, target, intents, options)
        return ActivityManager.START_SUCCESS
    }
}

/**
 * The Facebook SDK's GraphRequest.createConnection sets chunked streaming on every connection, a GET
 * too, where it writes no body. Android's connection sends such a GET; the JVM's (sun.net), which
 * Robolectric hands out, asks for the output stream in getInputStream and throws "ProtocolException:
 * cannot write to a URLConnection if doOutput=false" before it connects. This opens the connection
 * with the same headers and no streaming mode; the JVM buffers a POST's body instead.
 */
@Implements(GraphRequest::class)
class ShadowGraphConnection {
    companion object {
        @JvmStatic @Implementation
        fun createConnection(url: URL): HttpURLConnection = (url.openConnection() as HttpURLConnection).apply {
            setRequestProperty("User-Agent", "FBAndroidSDK." + FacebookSdk.getSdkVersion())
            setRequestProperty("Accept-Language", Locale.getDefault().toString())
        }
    }
}
