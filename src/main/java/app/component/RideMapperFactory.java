package app.component;

import dagger.internal.Factory;
import com.jakewharton.rxrelay3.PublishRelay;
import ride.Signal;
/**
 * The signaler: the relay that carries the knot's signals to the screen.
 */
public final class RideMapperFactory implements Factory<PublishRelay<Signal>> {
  private final RideSession appModule;

  private RideMapperFactory(RideSession appModule) {
    this.appModule = appModule;
  }

  public static RideMapperFactory create(RideSession appModule) {
    return new RideMapperFactory(appModule);
  }

  @Override
  public PublishRelay<Signal> get() {
    return appModule.createSignaler();
  }
}
