package app.base;

import app.log.Log2;

/**
 * Result of a single-value call run through BasePresenter.subscribe: onSuccess with the value, or onError.
 */
public abstract class Callback<T> {
    public abstract void onSuccess(T result);

    public void onError(Throwable throwable) {
        Log2.error(throwable);
    }
}
