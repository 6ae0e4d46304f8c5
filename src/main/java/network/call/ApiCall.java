/*
 * A cancellable, clonable call yielding a retrofit Response, run blocking by execute or later by
 * enqueue.
 */
package network.call;

import java.io.IOException;

import retrofit2.Response;

public interface ApiCall<T> extends Cloneable {
    Response<T> execute() throws IOException;
    void enqueue(ApiCallback<T> callback);

    void cancel();
    boolean isCanceled();
    ApiCall<T> clone();
}
