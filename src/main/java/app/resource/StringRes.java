/*
 * One fixed int, resId, copied into callers when they compile.
 */
package app.resource;

public final class StringRes {
    public static final int resId = 2131886498;
}
