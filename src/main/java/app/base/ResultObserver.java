package app.base;

import io.reactivex.observers.DisposableCompletableObserver;

/**
 * An observer of a call without a value that its owner can dispose itself.
 */
public abstract class ResultObserver extends DisposableCompletableObserver {
}
