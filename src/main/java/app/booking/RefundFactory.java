package app.booking;

import Zg.j_2;
import feature.FeatureBuilder;

import actions.RideMapper;

/**
 * Builds a new RefundFeature per get() from the feature builder and a RideMapper, fetched in that
 * order. A wrongly typed source throws ClassCastException.
 */
public final class RefundFactory implements Zg.e_2 {
    private final j_2 featureBuilder;

    private final j_2 rideMapper;

    public RefundFactory(j_2 featureBuilder2,
            j_2 rideMapper2) {
        this.featureBuilder = featureBuilder2;
        this.rideMapper = rideMapper2;
    }

    public static RefundFactory create(j_2 featureBuilder2,
            j_2 rideMapper2) {
        return new RefundFactory(featureBuilder2, rideMapper2);
    }

    public static app.booking.RefundFeature newInstance(FeatureBuilder featureBuilder2,
            RideMapper rideMapper2) {
        return new app.booking.RefundFeature(featureBuilder2, rideMapper2);
    }

    @Override
    public app.booking.RefundFeature get() {

        return newInstance((FeatureBuilder) featureBuilder.get(),
                (RideMapper) rideMapper.get());
    }
}
