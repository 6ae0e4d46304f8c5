package coroutines2;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public final class ChannelHelpers {
   public static final CompletableJob createChannel(Job factory) {
      return JobKt.Job(factory);
   }

   /**
    * Bit 1 of the mask stands for the parent argument left out, which then defaults to null (the
    * default of JobKt.Job, whose synthetic Job$default Java cannot call).
    */
   public static CompletableJob createChannel$default(Job factory, int mask, Object marker) {
      return JobKt.Job((mask & 1) != 0 ? null : factory);
   }
}
