package app.booking;

import app.mapping.HistorySource;

import Zg.j_2;
import feature.FeatureBuilder;

/**
 * Builds a new HistoryFeature on every get(), fetching the feature builder before the history
 * source. A wrongly typed source throws ClassCastException.
 */
public final class HistoryFactory implements Zg.e_2 {
    private final j_2 featureBuilder;

    private final j_2 historySource;

    public HistoryFactory(j_2 featureBuilder2,
            j_2 historySource2) {
        this.featureBuilder = featureBuilder2;
        this.historySource = historySource2;
    }

    public static HistoryFactory create(j_2 featureBuilder2,
            j_2 historySource2) {
        return new HistoryFactory(featureBuilder2, historySource2);
    }

    public static app.booking.HistoryFeature newInstance(FeatureBuilder featureBuilder2, HistorySource historySource2) {
        return new app.booking.HistoryFeature(featureBuilder2, historySource2);
    }

    @Override
    public app.booking.HistoryFeature get() {
        return newInstance((FeatureBuilder) featureBuilder.get(),
                (HistorySource) historySource.get());
    }
}
