package coroutines2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class CoroutineBuilders {
   public static final Job launchCoroutine(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> func) {
      return BuildersKt.launch(scope, context, start, func);
   }

   /**
    * Bits 1 and 2 of the mask stand for context and start left out, which then take launch's
    * defaults (EmptyCoroutineContext, CoroutineStart.DEFAULT); Java cannot call the synthetic
    * BuildersKt.launch$default.
    */
   public static Job launchCoroutine$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 func, int mask, Object marker) {
      return BuildersKt.launch(scope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context,
              (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, func);
   }
}
