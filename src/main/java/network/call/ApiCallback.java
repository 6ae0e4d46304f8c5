/*
 * Receives the outcome of ApiCall.enqueue: a Response, or the failure Throwable.
 */
package network.call;

import retrofit2.Response;

public interface ApiCallback<T> {
    void onResponse(ApiCall<T> call, Response<T> response);
    void onFailure(ApiCall<T> call, Throwable t);
}
