package app.base;

/**
 * Marker for the views a presenter attaches to.
 */
public interface BaseView {
}
