/*
 * A Dagger factory that resolves the scope provider and hands the scope to the session's
 * launchState() on every get(). A scope must therefore be available whenever the state flow is
 * requested.
 */
package app.component;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import ride.RideState;

/**
 * The ride state as a flow that lives in the ride's coroutine scope (RideSession.launchState).
 */
public final class SourceFactory implements Factory<MutableStateFlow<RideState>> {
  private final RideSession rideSession;

  /**
   * A provider, so the scope is looked up on each get() rather than at construction.
   */
  private final Provider<CoroutineScope> scope;

  private SourceFactory(RideSession rideSession, Provider<CoroutineScope> scope) {
    this.rideSession = rideSession;
    this.scope = scope;
  }

  public static SourceFactory create(RideSession rideSession, Provider<CoroutineScope> scope) {
    return new SourceFactory(rideSession, scope);
  }

  @Override
  public MutableStateFlow<RideState> get() {
    return rideSession.launchState(scope.get());
  }
}
