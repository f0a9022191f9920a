package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import app.ride.booking.BookingsStreamAction;
import app.mapping.RideCreationRunner;
import app.mapping.LocationSource;
import app.events.EventQueue;

/**
 * Builds a new MapFeature on every get(), fetching all seven sources at that moment.
 */
public final class MapStateFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider bookingsStream;

    private final Provider rideCreationRunner;

    private final Provider locationSource;

    private final Provider eventQueue;

    private final Provider secondaryEventQueue;

    private final Provider syncHost;

    public MapStateFactory(Provider featureBuilder2,
            Provider bookingsStream2, Provider rideCreationRunner2,
            Provider locationSource2, Provider eventQueue2,
            Provider secondaryEventQueue2, Provider syncHost2) {
        this.featureBuilder = featureBuilder2;
        this.bookingsStream = bookingsStream2;
        this.rideCreationRunner = rideCreationRunner2;
        this.locationSource = locationSource2;
        this.eventQueue = eventQueue2;
        this.secondaryEventQueue = secondaryEventQueue2;
        this.syncHost = syncHost2;
    }

    public static MapStateFactory create(Provider featureBuilder2,
            Provider bookingsStream2, Provider rideCreationRunner2,
            Provider locationSource2, Provider eventQueue2,
            Provider secondaryEventQueue2, Provider syncHost2) {
        return new MapStateFactory(featureBuilder2, bookingsStream2, rideCreationRunner2, locationSource2, eventQueue2, secondaryEventQueue2, syncHost2);
    }

    /**
     * eventQueue and secondaryEventQueue share the EventQueue type. Their order is fixed only by
     * position, and the compiler will not catch a swap.
     */
    public static app.booking.MapFeature newInstance(CompositeKnot featureBuilder2, BookingsStreamAction bookingsStream2, RideCreationRunner rideCreationRunner2, LocationSource locationSource2, EventQueue eventQueue2, EventQueue secondaryEventQueue2, SyncHost syncHost2) {
        return new app.booking.MapFeature(featureBuilder2, bookingsStream2, rideCreationRunner2, locationSource2, eventQueue2, secondaryEventQueue2, syncHost2);
    }

    @Override
    public app.booking.MapFeature get() {

        // Casts run in constructor order. A wrongly typed source throws ClassCastException here.
        return newInstance((CompositeKnot) featureBuilder.get(),
                (BookingsStreamAction) bookingsStream.get(),
                (RideCreationRunner) rideCreationRunner.get(),
                (LocationSource) locationSource.get(),
                (EventQueue) eventQueue.get(),
                (EventQueue) secondaryEventQueue.get(),
                (SyncHost) syncHost.get());
    }
}
