package app.booking;

import Zg.j_2;
import feature.FeatureBuilder;
import app.mapping.ReceiptFormatter;
import app.mapping.Resettable;
import app.mapping.ReceiptMapper;
import events.EventQueue;

import receipt.ReceiptCache;
import receipt.ReceiptSource;
import receipt.ReceiptStore;

/**
 * Builds a new ReceiptFeature per get() from nine sources. The first source supplies a plain
 * String title.
 */
public final class ReceiptFactory implements Zg.e_2 {
    private final j_2 title;

    private final j_2 featureBuilder;

    private final j_2 receiptSource;

    private final j_2 receiptFormatter;

    private final j_2 resettable;

    private final j_2 receiptCache;

    private final j_2 receiptStore;

    private final j_2 receiptMapper;

    private final j_2 eventQueue;

    public ReceiptFactory(j_2 title2,
            j_2 featureBuilder2, j_2 receiptSource2,
            j_2 receiptFormatter2, j_2 resettable2,
            j_2 receiptCache2, j_2 receiptStore2,
            j_2 receiptMapper2, j_2 eventQueue2) {
        this.title = title2;
        this.featureBuilder = featureBuilder2;
        this.receiptSource = receiptSource2;
        this.receiptFormatter = receiptFormatter2;
        this.resettable = resettable2;
        this.receiptCache = receiptCache2;
        this.receiptStore = receiptStore2;
        this.receiptMapper = receiptMapper2;
        this.eventQueue = eventQueue2;
    }

    public static ReceiptFactory create(j_2 title2,
            j_2 featureBuilder2, j_2 receiptSource2,
            j_2 receiptFormatter2, j_2 resettable2,
            j_2 receiptCache2, j_2 receiptStore2,
            j_2 receiptMapper2, j_2 eventQueue2) {
        return new ReceiptFactory(title2, featureBuilder2, receiptSource2, receiptFormatter2, resettable2, receiptCache2, receiptStore2, receiptMapper2, eventQueue2);
    }

    /**
     * The title comes first, ahead of the feature builder. Callers of this static method must keep
     * that order.
     */
    public static app.booking.ReceiptFeature newInstance(String title2, FeatureBuilder featureBuilder2, ReceiptSource receiptSource2, ReceiptFormatter receiptFormatter2, Resettable resettable2, ReceiptCache receiptCache2, ReceiptStore receiptStore2, ReceiptMapper receiptMapper2, EventQueue eventQueue2) {
        return new app.booking.ReceiptFeature(title2, featureBuilder2, receiptSource2, receiptFormatter2, resettable2, receiptCache2, receiptStore2, receiptMapper2, eventQueue2);
    }

    @Override
    public app.booking.ReceiptFeature get() {

        // The title source must yield a String, or this cast throws ClassCastException. A null
        // title passes the cast unchanged.
        return newInstance((String) title.get(),
                (FeatureBuilder) featureBuilder.get(),
                (ReceiptSource) receiptSource.get(),
                (ReceiptFormatter) receiptFormatter.get(),
                (Resettable) resettable.get(),
                (ReceiptCache) receiptCache.get(),
                (ReceiptStore) receiptStore.get(),
                (ReceiptMapper) receiptMapper.get(),
                (EventQueue) eventQueue.get());
    }
}
