/*
 * One instance gives any RxJava stream type the same threading, so callers can compose it onto
 * whatever they hold, and it can also be passed to doOnError. All five apply methods are
 * identical, so the threading stays alike only if they change together.
 */
package app.base;

import app.log.Log2;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Publisher;

/**
 * As a transformer (compose), runs the work on the io scheduler and delivers results on the main thread; as a
 * consumer (doOnError), logs what it receives.
 */
public class ConsumerObserver<T> implements SingleTransformer<T, T>, ObservableTransformer<T, T>,
        CompletableTransformer, MaybeTransformer<T, T>, FlowableTransformer<T, T>, Consumer<T> {

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // subscribeOn starts the source, and so its blocking work, on an io thread. observeOn then
        // passes each signal to the main thread, errors and completion included, so callbacks can
        // touch views.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        // For a Flowable, observeOn buffers a bounded number of items and requests more as the
        // main thread drains them.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void accept(T value) {
        // Only throwables are logged; any other value is ignored, so used as doOnNext it does
        // nothing.
        if (value instanceof Throwable) {
            Log2.error((Throwable) value);
        }
    }
}
