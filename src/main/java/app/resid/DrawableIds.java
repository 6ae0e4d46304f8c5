/*
 * Four fixed int ids, held as compile-time constants that callers inline, so changing one means
 * recompiling those callers.
 */
package app.resid;

public final class DrawableIds {
    public static final int iconPrimary       = 2130837505;
    public static final int iconSecondary     = 2130837506;
    public static final int iconTertiary      = 2130837521;
    public static final int iconQuaternary    = 2130837522;
}
