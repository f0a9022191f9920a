/*
 * Dagger-style factory holding a bootstrap module: each get asks that module for its logout
 * listener and throws NullPointerException if it returns null.
 */
package app.resources;

import app.bootstrap.BootstrapModule;
import app.logout.CallbackSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CallbackSourceFactory implements Factory {
  private final BootstrapModule provider;

  public CallbackSourceFactory(BootstrapModule provider) {
    this.provider = provider;
  }

  public static CallbackSourceFactory of(BootstrapModule provider) {
    return new CallbackSourceFactory(provider);
  }

  public static CallbackSource create(BootstrapModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideLogoutListener());
  }

  @Override
  public CallbackSource get() {
    return create(provider);
  }
}
