package app.component;

import dagger.internal.Factory;
import ride.RideKind;
/**
 * Whether the ride is followed live or looked back on.
 */
public final class RideKindFactory implements Factory<RideKind> {
  private final RideSession appModule;

  private RideKindFactory(RideSession appModule) {
    this.appModule = appModule;
  }

  public static RideKindFactory create(RideSession appModule) {
    return new RideKindFactory(appModule);
  }

  @Override
  public RideKind get() {
    return appModule.getRideMode();
  }
}
