package app.booking;

import Zg.j_2;
import feature.FeatureBuilder;

/**
 * Each get() builds a new TokenFeature from the feature builder fetched at that moment. No other
 * dependency is needed.
 */
public final class TokenFactory implements Zg.e_2 {
    private final j_2 featureBuilder;

    public TokenFactory(j_2 featureBuilder2) {
        this.featureBuilder = featureBuilder2;
    }

    public static TokenFactory create(j_2 featureBuilder2) {
        return new TokenFactory(featureBuilder2);
    }

    public static app.booking.TokenFeature newInstance(FeatureBuilder featureBuilder2) {
        return new app.booking.TokenFeature(featureBuilder2);
    }

    @Override
    public app.booking.TokenFeature get() {
        return newInstance((FeatureBuilder) featureBuilder.get());
    }
}
