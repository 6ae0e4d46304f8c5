package app.base;

import app.log.Log2;

/**
 * Result of a call that completes without a value: onComplete (which calls onSuccess unless overridden), or
 * onError.
 */
public abstract class ErrorCallback {
    public void onComplete() {
        onSuccess();
    }

    public void onSuccess() {
    }

    public void onError(Throwable throwable) {
        Log2.error(throwable);
    }
}
