/*
 * Reads the NewRide information from the holder and throws rather than returning null.
 */
package app.di;

import app.ride.passenger.RideRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ModelProvider implements Factory {
    public static RideRequest.NewRide provideRepository(RidePassengerInformationHolder instance) {
        return Preconditions.checkNotNullFromProvides(instance.getInformation());
    }
}
