package app.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client ids for GoogleApiClient.enableAutoManage: each call gives one not handed out before, so two clients on
 * one activity never share an id.
 */
public final class AutoManageIds {
    private static final AtomicInteger next = new AtomicInteger();

    private AutoManageIds() {
    }

    public static int clientId() {
        return next.getAndIncrement();
    }
}
