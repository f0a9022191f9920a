/*
 * Dagger-style factory: get pulls a TimeProvider from the provider on every call and returns a new
 * TimeBasedService; create builds one from a given TimeProvider.
 */
package app.mapping;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.time.TimeProvider;

public final class TimeBasedServiceFactory implements Factory {
  private final Provider provider;

  public TimeBasedServiceFactory(Provider provider) {
    this.provider = provider;
  }

  public static TimeBasedServiceFactory of(Provider provider) {
    return new TimeBasedServiceFactory(provider);
  }

  public static TimeBasedService create(TimeProvider timeProvider) {
    return new TimeBasedService(timeProvider);
  }

  @Override
  public TimeBasedService get() {
    // The cast fails with ClassCastException if the provider yields something other than a
    // TimeProvider.
    return create((TimeProvider) provider.get());
  }
}
