/*
 * Builds a LocationSearchPresenter from a CompositeKnot and an AreasContainPointAction held in the
 * provider named offerSource. create only stores the providers. Each get() resolves both, casts
 * them and constructs a new presenter through newInstance.
 */
package app.booking;

import app.mapping.AreasContainPointAction;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

public final class OfferFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider offerSource;

    public OfferFactory(
            Provider featureBuilder,
            Provider offerSource) {
        this.featureBuilder = featureBuilder;
        this.offerSource = offerSource;
    }

    public static OfferFactory create(
            Provider featureBuilder,
            Provider offerSource) {
        return new OfferFactory(featureBuilder, offerSource);
    }

    /**
     * A provider that yields anything other than an AreasContainPointAction fails at the cast in
     * get(), before this method runs.
     */
    public static app.booking.LocationSearchPresenter newInstance(CompositeKnot featureBuilder, AreasContainPointAction offerSource) {
        return new app.booking.LocationSearchPresenter(featureBuilder, offerSource);
    }

    @Override
    public app.booking.LocationSearchPresenter get() {
        return newInstance((CompositeKnot) featureBuilder.get(),
                (AreasContainPointAction) offerSource.get());
    }
}
