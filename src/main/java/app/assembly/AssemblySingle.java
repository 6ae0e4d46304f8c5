package app.assembly;

import com.akaita.java.rxjava2debug.extensions.RxJavaAssemblyException;

import rd.s_2;
import rd.u_2;
import rd.w_2;

/**
 * Passes call() straight to the source. Only subscriptions go through assembly tracking.
 */
final class AssemblySingle<T> extends s_2<T> implements ae.d_2<T> {

    final w_2<T> source;
    final RxJavaAssemblyException assemblyException;

    AssemblySingle(w_2<T> source) {
        this.source = source;
        this.assemblyException = new RxJavaAssemblyException();
    }

    @Override
    public T call() {
        // Source must implement ae.d_2. Failures here are not wrapped with the assembly exception.
        return ((ae.d_2<T>) source).call();
    }

    @Override
    protected void x(u_2<? super T> observer) {
        source.a(new AssemblyTracking.AssemblyObserver<>(observer, assemblyException));
    }
}
