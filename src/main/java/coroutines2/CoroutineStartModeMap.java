/*
 * Holds two lookup tables that turn a CoroutineStart's ordinal into a fixed number: 1 for DEFAULT,
 * 2 for ATOMIC, 3 for UNDISPATCHED and 4 for LAZY. Code that switches on these numbers therefore
 * does not depend on the enum's declaration order.
 */
package coroutines2;

import kotlinx.coroutines.CoroutineStart;

public final class CoroutineStartModeMap {
   /**
    * Sized from values().length so every ordinal is a valid index; any constant not assigned below
    * reads as 0.
    */
   public static final int[] $SwitchMap$kotlinx$coroutines$CoroutineStart = new int[CoroutineStart.values().length];
   public static final int[] $SwitchMap$kotlinx$coroutines$CoroutineStart$;

   static {
      CoroutineStart defaultStart = CoroutineStart.DEFAULT;
      $SwitchMap$kotlinx$coroutines$CoroutineStart[defaultStart.ordinal()] = 1;
      CoroutineStart atomicStart = CoroutineStart.ATOMIC;
      $SwitchMap$kotlinx$coroutines$CoroutineStart[atomicStart.ordinal()] = 2;
      CoroutineStart undispatchedStart = CoroutineStart.UNDISPATCHED;
      $SwitchMap$kotlinx$coroutines$CoroutineStart[undispatchedStart.ordinal()] = 3;
      CoroutineStart lazyStart = CoroutineStart.LAZY;
      $SwitchMap$kotlinx$coroutines$CoroutineStart[lazyStart.ordinal()] = 4;
      // The second table is built after the first and gets the same four entries.
      $SwitchMap$kotlinx$coroutines$CoroutineStart$ = new int[CoroutineStart.values().length];
      $SwitchMap$kotlinx$coroutines$CoroutineStart$[defaultStart.ordinal()] = 1;
      $SwitchMap$kotlinx$coroutines$CoroutineStart$[atomicStart.ordinal()] = 2;
      $SwitchMap$kotlinx$coroutines$CoroutineStart$[undispatchedStart.ordinal()] = 3;
      $SwitchMap$kotlinx$coroutines$CoroutineStart$[lazyStart.ordinal()] = 4;
   }
}
