/*
 * Builds a TokenFeature from a single CompositeKnot. Each get() resolves the provider, casts it
 * and constructs a new feature through newInstance.
 */
package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

public final class TokenFactory implements Factory {
    private final Provider featureBuilder;

    public TokenFactory(Provider featureBuilder) {
        this.featureBuilder = featureBuilder;
    }

    public static TokenFactory create(Provider featureBuilder) {
        return new TokenFactory(featureBuilder);
    }

    /**
     * Direct path for an already built CompositeKnot, skipping the provider.
     */
    public static app.booking.TokenFeature newInstance(CompositeKnot featureBuilder) {
        return new app.booking.TokenFeature(featureBuilder);
    }

    @Override
    public app.booking.TokenFeature get() {
        return newInstance((CompositeKnot) featureBuilder.get());
    }
}
