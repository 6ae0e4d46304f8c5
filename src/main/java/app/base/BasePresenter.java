/*
 * Holds one view between attachView and detachView and runs Rx calls for subclasses. Each
 * subscribe helper composes the stream with ConsumerObserver, sends results to a callback and
 * keeps the Disposable in one CompositeDisposable. detachView clears that container and drops the
 * view, so getView returns null after detach. add, execute, subscribeSingle and
 * subscribeCompletable only forward to subscribe.
 */
package app.base;

import androidx.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public abstract class BasePresenter<V extends BaseView> implements Presenter<V> {
    private V view;
    // Calls started through the helpers below; detachView stops them, so no result reaches a detached view.
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override public void attachView(V view) {
        this.view = view;
        // The view is stored before the hook runs, so onViewAttached and getView both see it.
        notifyViewAttached();
    }

    @Override public void detachView() {
        // clear disposes the held calls but leaves the container usable, so a later attachView can
        // start new ones.
        disposables.clear();
        this.view = null;
    }

    protected void notifyViewAttached() {
        onViewAttached(view);
    }

    /**
     * Empty hook for subclasses, called on every attachView with the new view.
     */
    protected void onViewAttached(@Nullable V view) {

    }

    public final V getView(){ return view; }

    /** Runs the call off the main thread and hands its value or error to the callback on the main thread. */
    protected <T> void subscribe(Single<T> single, Callback<T> callback) {
        disposables.add(single.compose(new ConsumerObserver<T>()).subscribe(callback::onSuccess, callback::onError));
    }

    protected void subscribe(Completable completable, ErrorCallback callback) {
        disposables.add(completable.compose(new ConsumerObserver<>()).subscribe(callback::onComplete, callback::onError));
    }

    protected <T> void subscribe(Observable<T> events, EventCallback<T> callback) {
        // Stream errors go to a separate ConsumerObserver instance; the callback only receives
        // events.
        disposables.add(events.compose(new ConsumerObserver<T>()).subscribe(callback::onEvent, new ConsumerObserver<>()));
    }

    protected <T> void add(Single<T> single, Callback<T> callback) {
        subscribe(single, callback);
    }

    protected void execute(Completable completable, ErrorCallback callback) {
        subscribe(completable, callback);
    }

    protected <T> void subscribeSingle(Single<T> single, Callback<T> callback) {
        subscribe(single, callback);
    }

    protected void subscribeCompletable(Completable completable, ErrorCallback callback) {
        subscribe(completable, callback);
    }

    protected <T> void subscribeObservable(Observable<T> observable, DisposableObserver<T> observer) {
        // The caller's observer receives all signals and is itself tracked, so detachView disposes
        // it too.
        disposables.add(observable.compose(new ConsumerObserver<T>()).subscribeWith(observer));
    }
}
