/*
 * Two fixed int ids, held as compile-time constants inlined into any caller.
 */
package app.resid;

public final class LayoutIds {
    public static final int itemLayout = 2131427330;
    public static final int listLayout = 2131427344;
}
