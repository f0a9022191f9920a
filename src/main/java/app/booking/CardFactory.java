package app.booking;

import Zg.j_2;
import feature.FeatureBuilder;

/**
 * get() returns a new MapViewModel, built only from the feature builder fetched at call time.
 */
public final class CardFactory implements Zg.e_2 {
    private final j_2 featureBuilder;

    public CardFactory(j_2 featureBuilder2) {
        this.featureBuilder = featureBuilder2;
    }

    public static CardFactory create(j_2 featureBuilder2) {
        return new CardFactory(featureBuilder2);
    }

    public static app.booking.MapViewModel newInstance(FeatureBuilder featureBuilder2) {
        return new app.booking.MapViewModel(featureBuilder2);
    }

    @Override
    public app.booking.MapViewModel get() {
        return newInstance((FeatureBuilder) featureBuilder.get());
    }
}
