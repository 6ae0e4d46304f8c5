package settings

import androidx.work.Configuration
import androidx.work.WorkManager
import com.zalridor.androidapp.App

/** App with WorkManager set up first, until the manifest names App and lists WorkManagerInitializer (start). */
class LocalTestApp : App() {
    override fun onCreate() {
        try { WorkManager.initialize(this, Configuration.Builder().build()) } catch (e: IllegalStateException) { }
        super.onCreate()
    }
}
