/*
 * Wraps a Single source so each subscriber is reached through an AssemblyTracking.AssemblyObserver
 * holding one RxJavaAssemblyException; call() reads the source's scalar value directly.
 */
package app.assembly;

import com.akaita.java.rxjava2debug.extensions.RxJavaAssemblyException;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.internal.fuseable.ScalarCallable;

final class AssemblySingle<T> extends Single<T> implements ScalarCallable<T> {

    final SingleSource<T> source;
    final RxJavaAssemblyException assemblyException;

    AssemblySingle(SingleSource<T> source) {
        this.source = source;
        // Built once per wrapper, so every subscription shares this same instance rather than
        // creating its own.
        this.assemblyException = new RxJavaAssemblyException();
    }

    @Override
    public T call() {
        // Source must implement ScalarCallable. Failures here are not wrapped with the assembly exception.
        return ((ScalarCallable<T>) source).call();
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new AssemblyTracking.AssemblyObserver<>(observer, assemblyException));
    }
}
