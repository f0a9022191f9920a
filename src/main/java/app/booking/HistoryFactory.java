package app.booking;

import app.mapping.HistorySource;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

/**
 * Builds a new HistoryFeature on every get(), fetching the feature builder before the history
 * source. A wrongly typed source throws ClassCastException.
 */
public final class HistoryFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider historySource;

    public HistoryFactory(Provider featureBuilder2,
            Provider historySource2) {
        this.featureBuilder = featureBuilder2;
        this.historySource = historySource2;
    }

    public static HistoryFactory create(Provider featureBuilder2,
            Provider historySource2) {
        return new HistoryFactory(featureBuilder2, historySource2);
    }

    public static app.booking.HistoryFeature newInstance(CompositeKnot featureBuilder2, HistorySource historySource2) {
        return new app.booking.HistoryFeature(featureBuilder2, historySource2);
    }

    @Override
    public app.booking.HistoryFeature get() {
        return newInstance((CompositeKnot) featureBuilder.get(),
                (HistorySource) historySource.get());
    }
}
