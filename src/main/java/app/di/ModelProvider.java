package app.di;

import app.ride.passenger.RideRequest;

import Zg.i_2;

public abstract class ModelProvider implements Zg.e_2 {
    /**
     * Reads the holder's information at call time, not when the component is built.
     */
    public static RideRequest.NewRide provideRepository(RidePassengerInformationHolder instance) {
        return i_2.e(instance.getInformation());
    }
}
