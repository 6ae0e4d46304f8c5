package app.assembly;

import com.akaita.java.rxjava2debug.extensions.RxJavaAssemblyException;

import java.util.concurrent.Callable;

import rd.s_2;
import rd.u_2;
import rd.w_2;

/**
 * Wraps the source so a failure from call() is reported through the assembly exception built when
 * this wrapper was created.
 */
final class CallableAssemblySingle<T> extends s_2<T> implements Callable<T> {

    final w_2<T> source;
    final RxJavaAssemblyException assemblyException;

    CallableAssemblySingle(w_2<T> source) {
        this.source = source;
        // Created here, not at subscription, so its stack trace records where the chain was
        // assembled.
        this.assemblyException = new RxJavaAssemblyException();
    }

    @Override
    public T call() throws Exception {
        try {
            // Precondition: source must implement Callable. A failed cast is also caught below.
            return (T) ((Callable) source).call();
        } catch (Exception ex) {
            vd.a_2.b(ex);
            // The result of a(ex) must be an Exception, or this cast throws instead.
            throw (Exception) assemblyException.a(ex);
        }
    }

    @Override
    protected void x(u_2<? super T> observer) {
        source.a(new AssemblyTracking.AssemblyObserver<>(observer, assemblyException));
    }
}
