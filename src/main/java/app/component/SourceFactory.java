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
  private final RideSession appModule;

  private final Provider<CoroutineScope> scope;

  private SourceFactory(RideSession appModule, Provider<CoroutineScope> scope) {
    this.appModule = appModule;
    this.scope = scope;
  }

  public static SourceFactory create(RideSession appModule, Provider<CoroutineScope> scope) {
    return new SourceFactory(appModule, scope);
  }

  @Override
  public MutableStateFlow<RideState> get() {
    return appModule.launchState(scope.get());
  }
}
