/*
 * Defines the presenter contract: attach a view of type V, later detach it.
 */
package app.base;

public interface Presenter<V extends BaseView> {
    void detachView();

    void attachView(V view);
}
