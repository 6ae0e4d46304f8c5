package app.base;

/**
 * Receives each event of a stream run through BasePresenter.subscribe.
 */
public interface EventCallback<T> {
    void onEvent(T event);
}
