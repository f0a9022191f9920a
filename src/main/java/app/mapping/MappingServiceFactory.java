/*
 * Dagger-style factory: get asks the provider for MappingDependencies on every call and wraps them
 * in a new MappingService, while create does the same from a value passed in directly.
 */
package app.mapping;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MappingServiceFactory implements Factory {
  private final Provider provider;

  public MappingServiceFactory(Provider provider) {
    this.provider = provider;
  }

  public static MappingServiceFactory of(Provider provider) {
    return new MappingServiceFactory(provider);
  }

  public static MappingService create(MappingDependencies mappingDependencies) {
    return new MappingService(mappingDependencies);
  }

  @Override
  public MappingService get() {
    // The cast assumes the provider yields MappingDependencies; anything else throws
    // ClassCastException here.
    return create((MappingDependencies) provider.get());
  }
}
