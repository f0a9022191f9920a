/*
 * A Dagger factory that calls the session's createScope() on every get() and keeps no scope of its
 * own. Two get() calls mean two calls to the session.
 */
package app.component;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;
/**
 * The coroutine scope of the ride's screen; cancelled when its view model is cleared.
 */
public final class LaunchScopeFactory implements Factory<CoroutineScope> {
  private final RideSession rideSession;

  private LaunchScopeFactory(RideSession rideSession) {
    this.rideSession = rideSession;
  }

  public static LaunchScopeFactory create(RideSession rideSession) {
    return new LaunchScopeFactory(rideSession);
  }

  @Override
  public CoroutineScope get() {
    return rideSession.createScope();
  }
}
