package app.component;

import dagger.internal.Factory;
import ride.RideKind;
/**
 * The ride session's mode, as the app state of the ride graph.
 */
public final class AppStateFactory implements Factory<RideKind> {
  private final RideSession appModule;

  private AppStateFactory(RideSession appModule) {
    this.appModule = appModule;
  }

  public static AppStateFactory create(RideSession appModule) {
    return new AppStateFactory(appModule);
  }

  @Override
  public RideKind get() {
    return appModule.getRideMode();
  }
}
