/*
 * Wraps a cache record key as a value. Two references are equal when their keys are equal, and
 * toString returns the bare key.
 */
package app.cache;

import org.jetbrains.annotations.NotNull;

import java.util.regex.Pattern;

public final class CacheReference {
    private static final Pattern pattern = Pattern.compile("ApolloCacheReference\\{(.*)\\}");

    private final String key;

    public CacheReference(@NotNull String key) {
        this.key = key;
    }

    @NotNull
    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CacheReference that = (CacheReference) o;

        // The null branches cover a null key, since the @NotNull annotation is not enforced at
        // runtime.
        return key != null ? key.equals(that.key) : that.key == null;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    @NotNull
    @Override
    public String toString() {
        return key;
    }
}
