/*
 * Declares a final class with no fields, methods or state, which cannot be subclassed.
 */
package analytics;

public final class EnumSwitchMaps {




}
