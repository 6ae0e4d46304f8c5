package startup;

import android.app.Application;

/**
 * Stand-in for the start-up library that App.onCreate initialises. The library cannot be told from
 * the code and nothing in the app reads anything back from it; initialize only records the
 * application it was given.
 */
public final class StartupInitializer {
    private static Application application;

    private StartupInitializer() {
    }

    public static void initialize(Application app) {
        application = app;
    }
}
