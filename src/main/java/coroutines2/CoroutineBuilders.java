package coroutines2;

import coroutinecore.ContinuationHandle;
import coroutinecore.ExecutionContext;
import functions.TwoArgFunction;
import kotlinbase.UnitValue;
import kotlinx.coroutines.CoroutineStart;

public final class CoroutineBuilders {
   public static final JobHandle launchCoroutine(LaunchScope scope, ExecutionContext context, CoroutineStart start, TwoArgFunction<? super LaunchScope, ? super ContinuationHandle<? super UnitValue>, ? extends Object> func) {
      return LaunchBuilder.launch(scope, context, start, func);
   }

   /**
    * Mask and marker are forwarded untouched; LaunchBuilder.launch$default decides which arguments
    * take their defaults.
    */
   public static JobHandle launchCoroutine$default(LaunchScope scope, ExecutionContext context, CoroutineStart start, TwoArgFunction func, int mask, Object marker) {
      return LaunchBuilder.launch$default(scope, context, start, func, mask, marker);
   }
}
