/*
 * A Dagger factory for SourceHolder; each get builds a holder from whatever the state and scope
 * providers give at that call.
 */
package app.source;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import ride.RideState;

public final class SourceHolderFactory implements Factory<SourceHolder> {
  private final Provider<MutableStateFlow<RideState>> state;

  private final Provider<CoroutineScope> scope;

  /**
   * Private, so create is the only way to build one.
   */
  private SourceHolderFactory(Provider<MutableStateFlow<RideState>> state, Provider<CoroutineScope> scope) {
    this.state = state;
    this.scope = scope;
  }

  public static SourceHolderFactory create(Provider<MutableStateFlow<RideState>> state, Provider<CoroutineScope> scope) {
    return new SourceHolderFactory(state, scope);
  }

  @Override
  public SourceHolder get() {
    // Builds a new holder on each call and asks both providers afresh each time.
    return new SourceHolder(state.get(), scope.get());
  }
}
