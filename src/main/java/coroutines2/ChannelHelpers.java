package coroutines2;

public final class ChannelHelpers {
   public static final ChannelHandle createChannel(JobHandle factory) {
      return ChannelFactory.create(factory);
   }

   /**
    * The mask and marker are passed through unchanged to ChannelFactory.create$default.
    */
   public static ChannelHandle createChannel$default(JobHandle factory, int mask, Object marker) {
      return ChannelFactory.create$default(factory, mask, marker);
   }
}
