/*
 * Holds one compile-time int, resId, which is inlined into callers.
 */
package app.resource;

public final class IdRes {
	public static final int resId = 2131362636;
}
