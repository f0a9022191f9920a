package app.component;

import dagger.internal.Factory;
import ride.RideKind;
/**
 * The ride session's mode, as the app state of the ride graph.
 */
public final class RideModeFactory implements Factory<RideKind> {
  private final RideSession rideSession;

  private RideModeFactory(RideSession rideSession) {
    this.rideSession = rideSession;
  }

  public static RideModeFactory create(RideSession rideSession) {
    return new RideModeFactory(rideSession);
  }

  @Override
  public RideKind get() {
    return rideSession.getRideMode();
  }
}
