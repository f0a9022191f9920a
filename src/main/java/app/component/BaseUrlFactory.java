/*
 * A Dagger factory that asks the session for the ride id on every get(). It caches nothing, so
 * each call returns what the session reports at that moment.
 */
package app.component;

import dagger.internal.Factory;

/**
 * The ride's id, from the ride session.
 */
public final class BaseUrlFactory implements Factory<String> {
  private final RideSession rideSession;

  private BaseUrlFactory(RideSession rideSession) {
    this.rideSession = rideSession;
  }

  public static BaseUrlFactory create(RideSession rideSession) {
    return new BaseUrlFactory(rideSession);
  }

  @Override
  public String get() {
    return rideSession.getRideId();
  }
}
