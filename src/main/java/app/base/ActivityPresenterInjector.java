/*
 * Assigns a presenter into a BaseMvpActivity's field; its onCreate dereferences it, so this must
 * run first.
 */
package app.base;

public final class ActivityPresenterInjector<V extends Presenter> {
    public static <V extends Presenter> void setPresenter(BaseMvpActivity<V> activity, V presenter) {
        activity.presenter = presenter;
    }
}
