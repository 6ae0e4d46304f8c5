/*
 * Makes a store operation one-shot. execute runs the subclass's doExecute at most once and wraps
 * any exception from it in an ApolloException. fromValue gives an operation that just returns a
 * fixed value.
 */
package app.cache;

import com.apollographql.apollo.exception.ApolloException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class StoreOperation<T> {
    private final AtomicReference<Exception> error = new AtomicReference<>();
    private final AtomicBoolean executed = new AtomicBoolean();
    private final Executor executor;

    protected StoreOperation(@Nullable Executor executor) {
        this.executor = executor;
    }

    private void checkNotExecuted() {

        // compareAndSet keeps the once-only rule even when two threads call execute at the same
        // time.
        if (!executed.compareAndSet(false, true)) {
            throw new IllegalStateException("Already Executed");
        }
    }

    public static <T> StoreOperation<T> fromValue(@NotNull T value) {
        return new StoreOperation<T>(null) {
            @Override protected T doExecute() {
                return value;
            }
        };
    }

    public final T execute() {
        // A second call throws IllegalStateException here, before the try, so it reaches the
        // caller unwrapped.
        checkNotExecuted();
        try {
            return doExecute();
        } catch (Exception e) {
            // Any Exception from doExecute is caught here, runtime ones included.
            throw new ApolloException("Failed to perform store operation", e);
        }
    }

    protected abstract T doExecute();
}
