/*
 * Builds a MapFeature from seven providers: a CompositeKnot, a bookings stream action, a ride
 * creation runner, a location source, two event queues and a SyncHost. The providers are only
 * stored at construction. Each get() resolves every provider in parameter order, casts it and
 * forwards it through newInstance to the MapFeature constructor.
 */
package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import app.ride.booking.BookingsStreamAction;
import app.mapping.RideCreationRunner;
import app.mapping.LocationSource;
import app.events.EventQueue;

public final class MapStateFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider bookingsStream;

    private final Provider rideCreationRunner;

    private final Provider locationSource;

    private final Provider eventQueue;

    /**
     * This shares the EventQueue type with eventQueue, so only argument position separates them.
     * Their order must match across the constructor, create, newInstance and the MapFeature
     * constructor.
     */
    private final Provider secondaryEventQueue;

    /**
     * Supplies the SyncHost argument, whose start, sync and stop contract is declared in this
     * package.
     */
    private final Provider syncHost;

    public MapStateFactory(Provider featureBuilder,
            Provider bookingsStream, Provider rideCreationRunner,
            Provider locationSource, Provider eventQueue,
            Provider secondaryEventQueue, Provider syncHost) {
        this.featureBuilder = featureBuilder;
        this.bookingsStream = bookingsStream;
        this.rideCreationRunner = rideCreationRunner;
        this.locationSource = locationSource;
        this.eventQueue = eventQueue;
        this.secondaryEventQueue = secondaryEventQueue;
        this.syncHost = syncHost;
    }

    public static MapStateFactory create(Provider featureBuilder,
            Provider bookingsStream, Provider rideCreationRunner,
            Provider locationSource, Provider eventQueue,
            Provider secondaryEventQueue, Provider syncHost) {
        return new MapStateFactory(featureBuilder, bookingsStream, rideCreationRunner, locationSource, eventQueue, secondaryEventQueue, syncHost);
    }

    public static app.booking.MapFeature newInstance(CompositeKnot featureBuilder, BookingsStreamAction bookingsStream, RideCreationRunner rideCreationRunner, LocationSource locationSource, EventQueue eventQueue, EventQueue secondaryEventQueue, SyncHost syncHost) {
        return new app.booking.MapFeature(featureBuilder, bookingsStream, rideCreationRunner, locationSource, eventQueue, secondaryEventQueue, syncHost);
    }

    @Override
    public app.booking.MapFeature get() {

        // A wrong provider type throws ClassCastException at its cast; null results reach
        // MapFeature unchanged.
        return newInstance((CompositeKnot) featureBuilder.get(),
                (BookingsStreamAction) bookingsStream.get(),
                (RideCreationRunner) rideCreationRunner.get(),
                (LocationSource) locationSource.get(),
                (EventQueue) eventQueue.get(),
                (EventQueue) secondaryEventQueue.get(),
                (SyncHost) syncHost.get());
    }
}
