/*
 * Builds a RefundFeature from a CompositeKnot and a RideMapper from the actions package. create
 * stores both providers. Each get() resolves and casts them, then hands them to newInstance, which
 * constructs a new RefundFeature.
 */
package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

import actions.RideMapper;

public final class RefundFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider rideMapper;

    public RefundFactory(Provider featureBuilder,
            Provider rideMapper) {
        this.featureBuilder = featureBuilder;
        this.rideMapper = rideMapper;
    }

    public static RefundFactory create(Provider featureBuilder,
            Provider rideMapper) {
        return new RefundFactory(featureBuilder, rideMapper);
    }

    /**
     * Takes already resolved dependencies, bypassing the providers.
     */
    public static app.booking.RefundFeature newInstance(CompositeKnot featureBuilder,
            RideMapper rideMapper) {
        return new app.booking.RefundFeature(featureBuilder, rideMapper);
    }

    @Override
    public app.booking.RefundFeature get() {

        return newInstance((CompositeKnot) featureBuilder.get(),
                (RideMapper) rideMapper.get());
    }
}
