/*
 * Adapts a SingleSource to an Observable. Success becomes one onNext followed by onComplete, and
 * an error becomes onError. The observer builds on DeferredScalarDisposable, which emits the
 * single value and tracks disposal. It also keeps the source's Disposable so disposing downstream
 * reaches upstream.
 */
package single;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.DeferredScalarDisposable;

/**
 * Wraps a SingleSource and exposes it as an Observable.
 *
 * @param <T> the value type
 */
public final class SingleToObservable<T> extends Observable<T> {

    final SingleSource<? extends T> source;

    public SingleToObservable(SingleSource<? extends T> source) {
        this.source = source;
    }

    /**
     * Public so other code can reuse the same Single-to-Observer adapter without building an
     * Observable.
     */
    public static <T> SingleObserver<T> create(Observer<? super T> s) {
        return new SingleToObservableObserver<T>(s);
    }

    @Override
    public void subscribeActual(Observer<? super T> s) {
        source.subscribe(create(s));
    }

    static final class SingleToObservableObserver<T> extends DeferredScalarDisposable<T>
    implements SingleObserver<T> {

        private static final long serialVersionUID = 3786543492451018833L;

        Disposable upstream;

        SingleToObservableObserver(Observer<? super T> delegate) {
            super(delegate);
        }

        @Override
        public void onError(Throwable e) {
            error(e);
        }

        @Override
        public void onSuccess(T value) {
            // complete emits the value and then onComplete. If downstream has already disposed,
            // nothing is emitted.
            complete(value);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe, so upstream is set once and downstream is
            // told only once.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            // super.dispose() marks the adapter disposed, so a late result is dropped. Then the
            // source itself is cancelled.
            super.dispose();
            upstream.dispose();
        }
    }
}
