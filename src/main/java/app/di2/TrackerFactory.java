/*
 * Wraps an ApolloClientProvider so the ApolloClient it creates can be injected. get() always goes
 * through the static proxyProvideTracker, which throws a NullPointerException if
 * createApolloClient returns null instead of a client.
 */
package app.di2;

import com.apollographql.apollo.ApolloClient;

import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies the ApolloClient from ApolloClientProvider.createApolloClient, which is called again on each
 * get().
 */
public final class TrackerFactory implements Provider<ApolloClient> {
  private final ApolloClientProvider module;

  public TrackerFactory(ApolloClientProvider module) {
    this.module = module;
  }

  public static TrackerFactory create(ApolloClientProvider module) {
    return new TrackerFactory(module);
  }

  public static ApolloClient proxyProvideTracker(ApolloClientProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.createApolloClient());
  }

  @Override
  public ApolloClient get() {
    return proxyProvideTracker(module);
  }
}
