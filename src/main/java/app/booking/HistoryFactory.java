/*
 * Builds a HistoryFeature from a CompositeKnot and a HistorySource. create stores the providers,
 * and they are resolved only inside get(), once per call, in constructor order. The cast results
 * go through newInstance, so every get() yields a new HistoryFeature even when the providers hand
 * back shared objects.
 */
package app.booking;

import app.mapping.HistorySource;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

public final class HistoryFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider historySource;

    public HistoryFactory(Provider featureBuilder,
            Provider historySource) {
        this.featureBuilder = featureBuilder;
        this.historySource = historySource;
    }

    public static HistoryFactory create(Provider featureBuilder,
            Provider historySource) {
        return new HistoryFactory(featureBuilder, historySource);
    }

    public static app.booking.HistoryFeature newInstance(CompositeKnot featureBuilder, HistorySource historySource) {
        return new app.booking.HistoryFeature(featureBuilder, historySource);
    }

    @Override
    public app.booking.HistoryFeature get() {
        return newInstance((CompositeKnot) featureBuilder.get(),
                (HistorySource) historySource.get());
    }
}
