package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

import actions.RideMapper;

/**
 * Builds a new RefundFeature per get() from the feature builder and a RideMapper, fetched in that
 * order. A wrongly typed source throws ClassCastException.
 */
public final class RefundFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider rideMapper;

    public RefundFactory(Provider featureBuilder2,
            Provider rideMapper2) {
        this.featureBuilder = featureBuilder2;
        this.rideMapper = rideMapper2;
    }

    public static RefundFactory create(Provider featureBuilder2,
            Provider rideMapper2) {
        return new RefundFactory(featureBuilder2, rideMapper2);
    }

    public static app.booking.RefundFeature newInstance(CompositeKnot featureBuilder2,
            RideMapper rideMapper2) {
        return new app.booking.RefundFeature(featureBuilder2, rideMapper2);
    }

    @Override
    public app.booking.RefundFeature get() {

        return newInstance((CompositeKnot) featureBuilder.get(),
                (RideMapper) rideMapper.get());
    }
}
