package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

/**
 * get() returns a new MapViewModel, built only from the feature builder fetched at call time.
 */
public final class CardFactory implements Factory {
    private final Provider featureBuilder;

    public CardFactory(Provider featureBuilder2) {
        this.featureBuilder = featureBuilder2;
    }

    public static CardFactory create(Provider featureBuilder2) {
        return new CardFactory(featureBuilder2);
    }

    public static app.booking.MapViewModel newInstance(CompositeKnot featureBuilder2) {
        return new app.booking.MapViewModel(featureBuilder2);
    }

    @Override
    public app.booking.MapViewModel get() {
        return newInstance((CompositeKnot) featureBuilder.get());
    }
}
