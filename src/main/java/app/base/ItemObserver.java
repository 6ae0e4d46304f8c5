package app.base;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer of a stream of items that its owner can dispose itself.
 */
public abstract class ItemObserver<T> extends DisposableObserver<T> {
}
