package app.assembly;

import com.akaita.java.rxjava2debug.extensions.RxJavaAssemblyException;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * The observer that AssemblySingle and CallableAssemblySingle subscribe to their source: it passes
 * every signal on and appends the assembly exception to an error. (rxjava2-debug keeps its own
 * observer package-private, so this package has its own.)
 */
final class AssemblyTracking {

    private AssemblyTracking() {
    }

    static final class AssemblyObserver<T> implements SingleObserver<T>, Disposable {

        final SingleObserver<? super T> downstream;
        final RxJavaAssemblyException assemblyException;
        Disposable upstream;

        AssemblyObserver(SingleObserver<? super T> downstream, RxJavaAssemblyException assemblyException) {
            this.downstream = downstream;
            this.assemblyException = assemblyException;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(assemblyException.appendLast(e));
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }
    }
}
