/*
 * Holds one integer constant, assigned once in a static initializer.
 */
package app.work;

public final class ResourceIds {
    public static final int resourceId;

    static {
        resourceId = 2131034122;
    }
}
