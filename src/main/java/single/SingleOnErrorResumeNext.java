/*
 * Implements the onErrorResume step for a Single: when the source fails, a function turns the
 * error into a fallback SingleSource, and the downstream observer is switched to it. The inner
 * observer holds the current upstream Disposable in its own AtomicReference. When the fallback is
 * subscribed through ResumeSingleObserver, that reference is replaced, so one dispose() call
 * cancels whichever source is active.
 */
package single;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.ResumeSingleObserver;

/**
 * Resumes the flow with a {@link SingleSource} returned by
 * a function for the Throwable error of the current source.
 *
 * @param <T> the value type
 */
public final class SingleOnErrorResumeNext<T> extends Single<T> {

    final SingleSource<? extends T> source;

    final Function<? super Throwable, ? extends SingleSource<? extends T>> resumeFunction;

    public SingleOnErrorResumeNext(
            SingleSource<? extends T> source,
            Function<? super Throwable, ? extends SingleSource<? extends T>> resumeFunction) {
        this.source = source;
        this.resumeFunction = resumeFunction;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new OnErrorResumeNextObserver<T>(observer, resumeFunction));
    }

    /**
     * The AtomicReference base is the upstream slot, shared with the ResumeSingleObserver created
     * in onError.
     */
    static final class OnErrorResumeNextObserver<T> extends AtomicReference<Disposable>
    implements SingleObserver<T>, Disposable {

        private static final long serialVersionUID = -5314538511045349925L;

        final SingleObserver<? super T> downstream;

        final Function<? super Throwable, ? extends SingleSource<? extends T>> resumeFunction;

        OnErrorResumeNextObserver(SingleObserver<? super T> actual,
                Function<? super Throwable, ? extends SingleSource<? extends T>> nextFunction) {
            this.downstream = actual;
            this.resumeFunction = nextFunction;
        }

        @Override
        public void onError(Throwable e) {
            SingleSource<? extends T> source;

            try {
                // A null fallback is turned into a NullPointerException here, so it takes the same
                // path as a throwing function.
                source = ObjectHelper.requireNonNull(resumeFunction.apply(e), "The nextFunction returned a null SingleSource.");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Fatal errors are rethrown. Otherwise both the original error and the function's
                // failure reach downstream together, and nothing is resubscribed.
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            // Downstream already received this object in onSubscribe, so it is not resubscribed.
            // ResumeSingleObserver swaps the fallback's Disposable into this reference and
            // forwards its result.
            source.subscribe(new ResumeSingleObserver<T>(this, downstream));
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Downstream gets onSubscribe only for the first upstream. setOnce refuses any later
            // one.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }
    }
}
