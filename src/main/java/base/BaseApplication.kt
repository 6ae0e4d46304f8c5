package base

import android.app.Application

/**
 * The application base class App extends. App itself does the whole start-up in onCreate.
 */
open class BaseApplication : Application()
