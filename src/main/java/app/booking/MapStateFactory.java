package app.booking;

import Zg.j_2;
import feature.FeatureBuilder;
import app.mapping.BookingsStreamAction;
import app.mapping.RideCreationRunner;
import app.mapping.LocationSource;
import events.EventQueue;

/**
 * Builds a new MapFeature on every get(), fetching all seven sources at that moment.
 */
public final class MapStateFactory implements Zg.e_2 {
    private final j_2 featureBuilder;

    private final j_2 bookingsStream;

    private final j_2 rideCreationRunner;

    private final j_2 locationSource;

    private final j_2 eventQueue;

    private final j_2 secondaryEventQueue;

    private final j_2 syncHost;

    public MapStateFactory(j_2 featureBuilder2,
            j_2 bookingsStream2, j_2 rideCreationRunner2,
            j_2 locationSource2, j_2 eventQueue2,
            j_2 secondaryEventQueue2, j_2 syncHost2) {
        this.featureBuilder = featureBuilder2;
        this.bookingsStream = bookingsStream2;
        this.rideCreationRunner = rideCreationRunner2;
        this.locationSource = locationSource2;
        this.eventQueue = eventQueue2;
        this.secondaryEventQueue = secondaryEventQueue2;
        this.syncHost = syncHost2;
    }

    public static MapStateFactory create(j_2 featureBuilder2,
            j_2 bookingsStream2, j_2 rideCreationRunner2,
            j_2 locationSource2, j_2 eventQueue2,
            j_2 secondaryEventQueue2, j_2 syncHost2) {
        return new MapStateFactory(featureBuilder2, bookingsStream2, rideCreationRunner2, locationSource2, eventQueue2, secondaryEventQueue2, syncHost2);
    }

    /**
     * eventQueue and secondaryEventQueue share the EventQueue type. Their order is fixed only by
     * position, and the compiler will not catch a swap.
     */
    public static app.booking.MapFeature newInstance(FeatureBuilder featureBuilder2, BookingsStreamAction bookingsStream2, RideCreationRunner rideCreationRunner2, LocationSource locationSource2, EventQueue eventQueue2, EventQueue secondaryEventQueue2, SyncHost syncHost2) {
        return new app.booking.MapFeature(featureBuilder2, bookingsStream2, rideCreationRunner2, locationSource2, eventQueue2, secondaryEventQueue2, syncHost2);
    }

    @Override
    public app.booking.MapFeature get() {

        // Casts run in constructor order. A wrongly typed source throws ClassCastException here.
        return newInstance((FeatureBuilder) featureBuilder.get(),
                (BookingsStreamAction) bookingsStream.get(),
                (RideCreationRunner) rideCreationRunner.get(),
                (LocationSource) locationSource.get(),
                (EventQueue) eventQueue.get(),
                (EventQueue) secondaryEventQueue.get(),
                (SyncHost) syncHost.get());
    }
}
