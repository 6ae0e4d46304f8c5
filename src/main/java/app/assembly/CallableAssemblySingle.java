/*
 * Wraps a Single source so subscribers are reached through an AssemblyTracking.AssemblyObserver.
 * call() evaluates the source synchronously and passes any failure through appendLast on the
 * exception captured here.
 */
package app.assembly;

import com.akaita.java.rxjava2debug.extensions.RxJavaAssemblyException;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.exceptions.Exceptions;

final class CallableAssemblySingle<T> extends Single<T> implements Callable<T> {

    final SingleSource<T> source;
    final RxJavaAssemblyException assemblyException;

    CallableAssemblySingle(SingleSource<T> source) {
        this.source = source;
        // Built once here and shared by every subscription and every call() on this wrapper.
        this.assemblyException = new RxJavaAssemblyException();
    }

    @Override
    public T call() throws Exception {
        try {
            // The cast sits inside the try, so a source that is not a Callable raises
            // ClassCastException, which is caught and passed through appendLast like any other
            // failure.
            return (T) ((Callable) source).call();
        } catch (Exception ex) {
            Exceptions.throwIfFatal(ex);
            // The result of appendLast(ex) must be an Exception, or this cast throws instead.
            throw (Exception) assemblyException.appendLast(ex);
        }
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new AssemblyTracking.AssemblyObserver<>(observer, assemblyException));
    }
}
