/*
 * A Dagger factory that returns whatever the wrapped provider gives for BootstrapRepositoryApi and
 * asks the provider again on every get.
 */
package app.router;

import app.bootstrap.BootstrapRepositoryApi;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The provider's configuration, for the ride's details.
 */
public final class RouterFactory implements Factory<BootstrapRepositoryApi> {
  private final Provider<BootstrapRepositoryApi> config;

  /**
   * Private, so instances come only from create.
   */
  private RouterFactory(Provider<BootstrapRepositoryApi> config) {
    this.config = config;
  }

  public static RouterFactory create(Provider<BootstrapRepositoryApi> config) {
    return new RouterFactory(config);
  }

  @Override
  public BootstrapRepositoryApi get() {
    return config.get();
  }
}
