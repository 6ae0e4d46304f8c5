package tracking;

import android.content.Context;

/**
 * Stand-in for the third-party tracking SDK that App.onCreate prepares and starts (not served, and
 * not identifiable from the code). It sends nothing; it only keeps its prepared/started state.
 */
public final class TrackingManager {
    private static boolean prepared;
    private static boolean started;

    private TrackingManager() {
    }

    public static void prepare() {
        prepared = true;
    }

    public static void start(Context context, Object config) {
        started = prepared;
    }
}
