/*
 * Implements the onErrorReturn step for a Single: on success the value passes through, and on
 * error a replacement value is emitted instead. The replacement comes from valueMapper when one is
 * set, otherwise from defaultValue. A null replacement becomes an error rather than a success.
 */
package single;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

/**
 * A {@link Single} which, upon an error from the source SingleSource, emits the item
 * returned by a function, or the default value when there is no function.
 *
 * @param <T> the value type
 */
public final class SingleOnErrorReturn<T> extends Single<T> {

    final SingleSource<? extends T> source;

    final Function<? super Throwable, ? extends T> valueMapper;

    final T defaultValue;

    public SingleOnErrorReturn(SingleSource<? extends T> source, Function<? super Throwable, ? extends T> valueMapper, T defaultValue) {
        this.source = source;
        this.valueMapper = valueMapper;
        this.defaultValue = defaultValue;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new OnErrorReturnObserver(observer));
    }

    final class OnErrorReturnObserver implements SingleObserver<T> {

        private final SingleObserver<? super T> downstream;

        OnErrorReturnObserver(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void onError(Throwable e) {
            Object v;
            // valueMapper takes priority. defaultValue is used only when no mapper was given.
            if (valueMapper != null) {
                try {
                    v = valueMapper.apply(e);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // If the mapper throws a non-fatal error, downstream receives both that error
                    // and the original source error as one CompositeException.
                    downstream.onError(new CompositeException(e, ex));
                    return;
                }

            } else {
                v = defaultValue;
            }

            if (v == null) {
                // Null cannot be emitted as a success, so it becomes a NullPointerException whose
                // cause is the source's error.
                NullPointerException npe = new NullPointerException("Value supplied was null");
                npe.initCause(e);
                downstream.onError(npe);
                return;
            }

            downstream.onSuccess((T)v);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream Disposable is passed on unchanged, so disposing downstream cancels the
            // source directly.
            downstream.onSubscribe(d);
        }
    }
}
