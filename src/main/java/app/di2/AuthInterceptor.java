/*
 * OkHttp interceptor that adds an HTTP Basic Authorization header to every request before passing
 * the request on.
 */
package app.di2;

import java.io.IOException;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor{

    private String authorization;

    public AuthInterceptor(String user,String password){
        // Built once here, so a changed user or password needs a new interceptor.
        authorization = Credentials.basic(user,password);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Authorization value already on the request instead of adding a
        // second one.
        Request.Builder newRequestBuilder = chain.request().newBuilder()
                .header("Authorization",authorization);

        return chain.proceed(newRequestBuilder.build());
    }
}
