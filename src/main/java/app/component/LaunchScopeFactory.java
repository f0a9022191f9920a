package app.component;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;
/**
 * The coroutine scope of the ride's screen; cancelled when its view model is cleared.
 */
public final class LaunchScopeFactory implements Factory<CoroutineScope> {
  private final RideSession appModule;

  private LaunchScopeFactory(RideSession appModule) {
    this.appModule = appModule;
  }

  public static LaunchScopeFactory create(RideSession appModule) {
    return new LaunchScopeFactory(appModule);
  }

  @Override
  public CoroutineScope get() {
    return appModule.createScope();
  }
}
