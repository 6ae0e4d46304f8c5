package app.di2;

/**
 * Supplies the r4.b_2 from ApolloClientProvider.createApolloClient, which is called again on each
 * get().
 */
public final class TrackerFactory implements cf.a_2 {
  private final ApolloClientProvider module;

  public TrackerFactory(ApolloClientProvider module) {
    this.module = module;
  }

  public static TrackerFactory create(ApolloClientProvider module) {
    return new TrackerFactory(module);
  }

  public static r4.b_2 proxyProvideTracker(ApolloClientProvider instance) {
    return pd.b_2.d(instance.createApolloClient());
  }

  @Override
  public r4.b_2 get() {
    return proxyProvideTracker(module);
  }
}
