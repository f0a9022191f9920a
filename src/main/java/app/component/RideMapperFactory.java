/*
 * A Dagger factory that asks the session for the signal relay on every get(). A PublishRelay
 * passes each signal only to the subscribers present when it is emitted, and it never terminates
 * with an error or completion.
 */
package app.component;

import dagger.internal.Factory;
import com.jakewharton.rxrelay3.PublishRelay;
import ride.Signal;
/**
 * The signaler: the relay that carries the knot's signals to the screen.
 */
public final class RideMapperFactory implements Factory<PublishRelay<Signal>> {
  private final RideSession rideSession;

  private RideMapperFactory(RideSession rideSession) {
    this.rideSession = rideSession;
  }

  public static RideMapperFactory create(RideSession rideSession) {
    return new RideMapperFactory(rideSession);
  }

  @Override
  public PublishRelay<Signal> get() {
    return rideSession.createSignaler();
  }
}
