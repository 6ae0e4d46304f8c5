package app.base;

import androidx.annotation.Nullable;

public abstract class BasePresenter<V extends BaseView> implements Presenter<V> {
    private V view;

    @Override public void attachView(V view) {
        // The view is stored before the hook runs, so getView() inside onViewAttached already
        // returns it.
        this.view = view;
        notifyViewAttached();
    }

    @Override public void detachView() { this.view = null; }

    protected void notifyViewAttached() {
        onViewAttached(view);
    }

    protected void onViewAttached(@Nullable V view) {

    }

    public final V getView(){ return view; }
}
