package app.booking;

import app.mapping.AreasContainPointAction;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

/**
 * get() returns a new LocationSearchPresenter. It is built from the feature builder and the offer
 * source, fetched in that order.
 */
public final class OfferFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider offerSource;

    public OfferFactory(
            Provider featureBuilder2,
            Provider offerSource2) {
        this.featureBuilder = featureBuilder2;
        this.offerSource = offerSource2;
    }

    public static OfferFactory create(
            Provider featureBuilder2,
            Provider offerSource2) {
        return new OfferFactory(featureBuilder2, offerSource2);
    }

    public static app.booking.LocationSearchPresenter newInstance(CompositeKnot featureBuilder2, AreasContainPointAction offerSource2) {
        return new app.booking.LocationSearchPresenter(featureBuilder2, offerSource2);
    }

    @Override
    public app.booking.LocationSearchPresenter get() {
        return newInstance((CompositeKnot) featureBuilder.get(),
                (AreasContainPointAction) offerSource.get());
    }
}
