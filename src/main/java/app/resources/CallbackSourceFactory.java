package app.resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CallbackSourceFactory implements Factory {
  private final CallbackEvent provider;

  public CallbackSourceFactory(CallbackEvent provider) {
    this.provider = provider;
  }

  public static CallbackSourceFactory of(CallbackEvent provider) {
    return new CallbackSourceFactory(provider);
  }

  public static CallbackSource create(CallbackEvent callbackEvent) {
    // Throws NullPointerException if the module returns null, so null never enters the graph.
    return (CallbackSource) Preconditions.checkNotNullFromProvides(callbackEvent.provideCallbackSource());
  }

  @Override
  public CallbackSource get() {
    return create(provider);
  }
}
