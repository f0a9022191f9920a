/*
 * Resolves four providers on each get. It casts them to bootstrap repository, ride id, ride
 * observer and time provider, then calls newInstance. Each call yields a new RideStateFeature.
 */
package app.factories;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.bootstrap.BootstrapRepositoryApi;

import ride.RideObserver;

import app.time.TimeProvider;

public final class RideInfoFactory implements Factory {
    private final Provider firstProvider;

    private final Provider secondProvider;

    private final Provider thirdProvider;

    private final Provider fourthProvider;

    /**
     * Order is positional. The ride id String comes from the second provider here, while
     * BookingFactory takes it from the first.
     */
    public RideInfoFactory(
            Provider firstProvider,
            Provider secondProvider,
            Provider thirdProvider,
            Provider fourthProvider
    ) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    public static RideInfoFactory create(
            Provider firstProvider,
            Provider secondProvider,
            Provider thirdProvider,
            Provider fourthProvider
    ) {
        return new RideInfoFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
    }

    /**
     * The ride id is passed on as a String, exactly as the provider gives it.
     */
    public static RideStateFeature newInstance(
            BootstrapRepositoryApi bootstrapRepository,
            String rideId,
            RideObserver rideObserver,
            TimeProvider timeProvider
    ) {
        return new RideStateFeature(
                bootstrapRepository,
                rideId,
                rideObserver,
                timeProvider
        );
    }

    @Override
    public RideStateFeature get() {
        // The second provider is read again on each get, so a provider that returns a different id
        // per call yields features for different rides.
        return newInstance(
                ((BootstrapRepositoryApi) firstProvider.get()),
                ((String) secondProvider.get()),
                ((RideObserver) thirdProvider.get()),
                ((TimeProvider) fourthProvider.get())
        );
    }
}
