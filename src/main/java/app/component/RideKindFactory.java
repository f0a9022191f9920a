/*
 * A Dagger factory that returns the session's ride mode on every get(). It calls the same session
 * method as AppStateFactory, so both give what the session reports at call time.
 */
package app.component;

import dagger.internal.Factory;
import ride.RideKind;
/**
 * Whether the ride is followed live or looked back on.
 */
public final class RideKindFactory implements Factory<RideKind> {
  private final RideSession rideSession;

  private RideKindFactory(RideSession rideSession) {
    this.rideSession = rideSession;
  }

  public static RideKindFactory create(RideSession rideSession) {
    return new RideKindFactory(rideSession);
  }

  @Override
  public RideKind get() {
    return rideSession.getRideMode();
  }
}
