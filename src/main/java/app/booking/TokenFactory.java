package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

/**
 * Each get() builds a new TokenFeature from the feature builder fetched at that moment. No other
 * dependency is needed.
 */
public final class TokenFactory implements Factory {
    private final Provider featureBuilder;

    public TokenFactory(Provider featureBuilder2) {
        this.featureBuilder = featureBuilder2;
    }

    public static TokenFactory create(Provider featureBuilder2) {
        return new TokenFactory(featureBuilder2);
    }

    public static app.booking.TokenFeature newInstance(CompositeKnot featureBuilder2) {
        return new app.booking.TokenFeature(featureBuilder2);
    }

    @Override
    public app.booking.TokenFeature get() {
        return newInstance((CompositeKnot) featureBuilder.get());
    }
}
