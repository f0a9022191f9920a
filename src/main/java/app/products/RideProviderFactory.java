/*
 * Unwraps ride constraints from the module, throwing if the module's provide method returns null.
 */
package app.products;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ride.RideConstraints;

public abstract class RideProviderFactory implements Factory {

  public static RideConstraints resolveRide(BookingModels module) {
    return Preconditions.checkNotNullFromProvides(module.provideRideConstraints());
  }
}
