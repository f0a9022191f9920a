/*
 * Builds a ReceiptFeature from nine providers: a String title, a CompositeKnot, a receipt source,
 * formatter, cache, store and mapper, a Resettable and an EventQueue. Providers are stored
 * unchanged and resolved only in get(), once each per call, in the order the constructor declares
 * them. The cast values go through newInstance to the ReceiptFeature constructor, so each get()
 * builds a new feature.
 */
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

public final class ReceiptFactory implements Factory {
    /**
     * Supplies a String that get() passes as the first argument, ahead of the CompositeKnot; a
     * non-String result throws ClassCastException.
     */
    private final Provider title;

    private final Provider featureBuilder;

    private final Provider receiptSource;

    private final Provider receiptFormatter;

    /**
     * Cast to app.mapping.Resettable, a different type from the PassengerSource that
     * CheckoutStateFactory stores under the same field name.
     */
    private final Provider resettable;

    private final Provider receiptCache;

    private final Provider receiptStore;

    private final Provider receiptMapper;

    private final Provider eventQueue;

    public ReceiptFactory(Provider title,
            Provider featureBuilder, Provider receiptSource,
            Provider receiptFormatter, Provider resettable,
            Provider receiptCache, Provider receiptStore,
            Provider receiptMapper, Provider eventQueue) {
        this.title = title;
        this.featureBuilder = featureBuilder;
        this.receiptSource = receiptSource;
        this.receiptFormatter = receiptFormatter;
        this.resettable = resettable;
        this.receiptCache = receiptCache;
        this.receiptStore = receiptStore;
        this.receiptMapper = receiptMapper;
        this.eventQueue = eventQueue;
    }

    public static ReceiptFactory create(Provider title,
            Provider featureBuilder, Provider receiptSource,
            Provider receiptFormatter, Provider resettable,
            Provider receiptCache, Provider receiptStore,
            Provider receiptMapper, Provider eventQueue) {
        return new ReceiptFactory(title, featureBuilder, receiptSource, receiptFormatter, resettable, receiptCache, receiptStore, receiptMapper, eventQueue);
    }

    public static app.booking.ReceiptFeature newInstance(String title, CompositeKnot featureBuilder, ReceiptSource receiptSource, ReceiptFormatter receiptFormatter, Resettable resettable, ReceiptCache receiptCache, ReceiptStore receiptStore, ReceiptMapper receiptMapper, EventQueue eventQueue) {
        return new app.booking.ReceiptFeature(title, featureBuilder, receiptSource, receiptFormatter, resettable, receiptCache, receiptStore, receiptMapper, eventQueue);
    }

    @Override
    public app.booking.ReceiptFeature get() {

        // The nine arguments must keep one order across the constructor, create, newInstance and
        // ReceiptFeature. Because receiptSource, receiptCache and receiptStore have distinct
        // types, a swap between them fails at a cast instead of passing silently.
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
