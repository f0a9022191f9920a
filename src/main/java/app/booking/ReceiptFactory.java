package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import app.mapping.ReceiptFormatter;
import app.mapping.Resettable;
import app.mapping.ReceiptMapper;
import app.events.EventQueue;

import receipt.ReceiptCache;
import receipt.ReceiptSource;
import receipt.ReceiptStore;

/**
 * Builds a new ReceiptFeature per get() from nine sources. The first source supplies a plain
 * String title.
 */
public final class ReceiptFactory implements Factory {
    private final Provider title;

    private final Provider featureBuilder;

    private final Provider receiptSource;

    private final Provider receiptFormatter;

    private final Provider resettable;

    private final Provider receiptCache;

    private final Provider receiptStore;

    private final Provider receiptMapper;

    private final Provider eventQueue;

    public ReceiptFactory(Provider title2,
            Provider featureBuilder2, Provider receiptSource2,
            Provider receiptFormatter2, Provider resettable2,
            Provider receiptCache2, Provider receiptStore2,
            Provider receiptMapper2, Provider eventQueue2) {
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

    public static ReceiptFactory create(Provider title2,
            Provider featureBuilder2, Provider receiptSource2,
            Provider receiptFormatter2, Provider resettable2,
            Provider receiptCache2, Provider receiptStore2,
            Provider receiptMapper2, Provider eventQueue2) {
        return new ReceiptFactory(title2, featureBuilder2, receiptSource2, receiptFormatter2, resettable2, receiptCache2, receiptStore2, receiptMapper2, eventQueue2);
    }

    /**
     * The title comes first, ahead of the feature builder. Callers of this static method must keep
     * that order.
     */
    public static app.booking.ReceiptFeature newInstance(String title2, CompositeKnot featureBuilder2, ReceiptSource receiptSource2, ReceiptFormatter receiptFormatter2, Resettable resettable2, ReceiptCache receiptCache2, ReceiptStore receiptStore2, ReceiptMapper receiptMapper2, EventQueue eventQueue2) {
        return new app.booking.ReceiptFeature(title2, featureBuilder2, receiptSource2, receiptFormatter2, resettable2, receiptCache2, receiptStore2, receiptMapper2, eventQueue2);
    }

    @Override
    public app.booking.ReceiptFeature get() {

        // The title source must yield a String, or this cast throws ClassCastException. A null
        // title passes the cast unchanged.
        return newInstance((String) title.get(),
                (CompositeKnot) featureBuilder.get(),
                (ReceiptSource) receiptSource.get(),
                (ReceiptFormatter) receiptFormatter.get(),
                (Resettable) resettable.get(),
                (ReceiptCache) receiptCache.get(),
                (ReceiptStore) receiptStore.get(),
                (ReceiptMapper) receiptMapper.get(),
                (EventQueue) eventQueue.get());
    }
}
