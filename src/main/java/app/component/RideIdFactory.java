package app.component;

import dagger.internal.Factory;

/**
 * The ride's id, from the ride session.
 */
public final class RideIdFactory implements Factory<String> {
  private final RideSession rideSession;

  private RideIdFactory(RideSession rideSession) {
    this.rideSession = rideSession;
  }

  public static RideIdFactory create(RideSession rideSession) {
    return new RideIdFactory(rideSession);
  }

  @Override
  public String get() {
    return rideSession.getRideId();
  }
}
