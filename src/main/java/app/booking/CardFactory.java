/*
 * Builds a MapViewModel from a single CompositeKnot supplied by featureBuilder. get() resolves the
 * provider on every call and passes the result through newInstance, so each call constructs a new
 * view model.
 */
package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

public final class CardFactory implements Factory {
    private final Provider featureBuilder;

    public CardFactory(Provider featureBuilder) {
        this.featureBuilder = featureBuilder;
    }

    public static CardFactory create(Provider featureBuilder) {
        return new CardFactory(featureBuilder);
    }

    public static app.booking.MapViewModel newInstance(CompositeKnot featureBuilder) {
        return new app.booking.MapViewModel(featureBuilder);
    }

    @Override
    public app.booking.MapViewModel get() {
        return newInstance((CompositeKnot) featureBuilder.get());
    }
}
