/*
 * A Dagger factory that builds the ride's knot from the set of event handlers. The set's provider
 * is resolved only inside get(), so the handlers are obtained when the knot is built, not when the
 * factory is made.
 */
package app.component;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import de.halfbit.knot3.EventHandler;
import java.util.Set;
import ride.RideState;

/**
 * The ride's knot, built by the ride session from the set of its primes.
 */
public final class ProviderSetFactory implements Factory<CompositeKnot<RideState>> {
  private final RideSession rideSession;

  /**
   * A provider rather than the set itself, so the set is fetched on every get().
   */
  private final Provider<Set<EventHandler<RideState>>> primes;

  private ProviderSetFactory(RideSession rideSession, Provider<Set<EventHandler<RideState>>> primes) {
    this.rideSession = rideSession;
    this.primes = primes;
  }

  public static ProviderSetFactory create(RideSession rideSession, Provider<Set<EventHandler<RideState>>> primes) {
    return new ProviderSetFactory(rideSession, primes);
  }

  @Override
  public CompositeKnot<RideState> get() {
    return rideSession.buildKnot(primes.get());
  }
}
