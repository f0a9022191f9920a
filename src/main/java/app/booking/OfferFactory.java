package app.booking;

import app.mapping.OfferSource;

import Zg.j_2;
import feature.FeatureBuilder;

/**
 * get() returns a new LocationSearchPresenter. It is built from the feature builder and the offer
 * source, fetched in that order.
 */
public final class OfferFactory implements Zg.e_2 {
    private final j_2 featureBuilder;

    private final j_2 offerSource;

    public OfferFactory(
            j_2 featureBuilder2,
            j_2 offerSource2) {
        this.featureBuilder = featureBuilder2;
        this.offerSource = offerSource2;
    }

    public static OfferFactory create(
            j_2 featureBuilder2,
            j_2 offerSource2) {
        return new OfferFactory(featureBuilder2, offerSource2);
    }

    public static app.booking.LocationSearchPresenter newInstance(FeatureBuilder featureBuilder2, OfferSource offerSource2) {
        return new app.booking.LocationSearchPresenter(featureBuilder2, offerSource2);
    }

    @Override
    public app.booking.LocationSearchPresenter get() {
        return newInstance((FeatureBuilder) featureBuilder.get(),
                (OfferSource) offerSource.get());
    }
}
