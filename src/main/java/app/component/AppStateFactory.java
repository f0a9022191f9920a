/*
 * A Dagger factory that reads the ride mode from the session on every get(), so it keeps no value
 * of its own.
 */
package app.component;

import dagger.internal.Factory;
import ride.RideKind;
/**
 * The ride session's mode, as the app state of the ride graph.
 */
public final class AppStateFactory implements Factory<RideKind> {
  private final RideSession rideSession;

  /**
   * Private, so instances come only from create().
   */
  private AppStateFactory(RideSession rideSession) {
    this.rideSession = rideSession;
  }

  public static AppStateFactory create(RideSession rideSession) {
    return new AppStateFactory(rideSession);
  }

  @Override
  public RideKind get() {
    return rideSession.getRideMode();
  }
}
