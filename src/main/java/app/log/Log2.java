/*
 * Logging calls are fanned out to a set of LogTree instances. Each static method delegates to one
 * private LogTree, the broadcaster, which repeats the call on every element of the current trees
 * array. The trees array is package-private and volatile and starts empty, so every log call does
 * nothing until it is replaced. tag() writes a per-thread tag into each tree and returns the
 * broadcaster for a chained call.
 */
package app.log;

import java.util.ArrayList;

/**
 * Static logging facade that forwards every call to each tree in {@link #trees}.
 */
public final class Log2 {
    private Log2() {
        throw new AssertionError("No instances.");
    }

    public static void verbose(String message, Object... args) {
        broadcaster.verbose(message, args);
    }

    public static void warning(Throwable t) {
        broadcaster.warning(t);
    }

    public static void debug(String message, Object... args) {
        broadcaster.debug(message, args);
    }

    public static void error(Throwable t) {
        broadcaster.error(t);
    }

    public static void info(String message, Object... args) {
        broadcaster.info(message, args);
    }

    /**
     * Stores the tag on the current thread of every tree and returns the broadcaster.
     */
    public static LogTree tag(String tag) {
        // The tag goes into each tree's ThreadLocal, so only later calls on this same thread see
        // it. Log2 never clears it, so it lasts until the next tag() on that thread.
        for (LogTree tree : trees) {
            tree.tagHolder.set(tag);
        }

        return broadcaster;
    }

    /**
     * Static fields initialize in text order, so this must stay above trees. If it came after,
     * trees would be assigned null and every broadcaster loop would throw NullPointerException.
     */
    private static final LogTree[] NO_TREES = new LogTree[0];

    static {
        new ArrayList<>();
    }

    static volatile LogTree[] trees = NO_TREES;

    public static abstract class LogTree {
        final ThreadLocal<String> tagHolder = new ThreadLocal<>();

        public abstract void verbose(String message, Object... args);

        public abstract void warning(Throwable t);

        public abstract void debug(String message, Object... args);

        public abstract void error(Throwable t);

        public abstract void info(String message, Object... args);
    }

    private static final LogTree broadcaster = new LogTree() {
        @Override
        public void verbose(String message, Object... args) {
            // The volatile field is read once, so the loop runs over one array even if trees is
            // swapped mid-call. The other four overrides do the same.
            LogTree[] snapshot = trees;

            for (LogTree tree : snapshot) {
                tree.verbose(message, args);
            }

        }

        @Override
        public void warning(Throwable t) {
            LogTree[] snapshot = trees;

            for (LogTree tree : snapshot) {
                tree.warning(t);
            }

        }

        @Override
        public void debug(String message, Object... args) {
            LogTree[] snapshot = trees;

            for (LogTree tree : snapshot) {
                tree.debug(message, args);
            }

        }

        @Override
        public void error(Throwable t) {
            LogTree[] snapshot = trees;

            for (LogTree tree : snapshot) {
                tree.error(t);
            }

        }

        @Override
        public void info(String message, Object... args) {
            LogTree[] snapshot = trees;

            for (LogTree tree : snapshot) {
                tree.info(message, args);
            }

        }
    };

}
