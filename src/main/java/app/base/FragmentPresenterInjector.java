/*
 * Assigns a presenter into a BaseMvpFragment's field; its onCreateView attaches it.
 */
package app.base;

public final class FragmentPresenterInjector<V extends Presenter> {
    public static <V extends Presenter> void setPresenter(BaseMvpFragment<V> fragment, V presenter) {
        fragment.presenter = presenter;
    }
}
