package zalridor.stubs;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Part of the SDK stand-ins (stubs/): the application context that the real SDKs get from their
 * own start-up providers (e.g. Firebase's init provider). The stand-ins take the running
 * process's Application instead.
 */
public final class StubContext {
    private StubContext() {
    }

    public static Context get() {
        return ActivityThread.currentApplication();
    }
}
