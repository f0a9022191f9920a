package app.component;

import dagger.internal.Factory;

/**
 * The ride's id, from the ride session.
 */
public final class BaseUrlFactory implements Factory<String> {
  private final RideSession appModule;

  private BaseUrlFactory(RideSession appModule) {
    this.appModule = appModule;
  }

  public static BaseUrlFactory create(RideSession appModule) {
    return new BaseUrlFactory(appModule);
  }

  @Override
  public String get() {
    return appModule.getRideId();
  }
}
