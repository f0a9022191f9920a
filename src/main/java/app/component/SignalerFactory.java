package app.component;

import dagger.internal.Factory;
import com.jakewharton.rxrelay3.PublishRelay;
import ride.Signal;
/**
 * The signaler: the relay that carries the knot's signals to the screen.
 */
public final class SignalerFactory implements Factory<PublishRelay<Signal>> {
  private final RideSession rideSession;

  private SignalerFactory(RideSession rideSession) {
    this.rideSession = rideSession;
  }

  public static SignalerFactory create(RideSession rideSession) {
    return new SignalerFactory(rideSession);
  }

  @Override
  public PublishRelay<Signal> get() {
    return rideSession.createSignaler();
  }
}
