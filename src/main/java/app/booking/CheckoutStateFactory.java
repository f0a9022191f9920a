/*
 * Builds a CheckoutFeature from seven providers: a CompositeKnot, a checkout source, a ride
 * change, a ride status factory, two event queues and a passenger source. The constructor and
 * create only store the providers, and nothing is resolved until get(). Each get() calls every
 * provider once, left to right, casts each result to the matching parameter type and passes them
 * all to newInstance, which constructs a new CheckoutFeature.
 */
package app.booking;

import app.mapping.CheckoutSource;
import app.mapping.RideChange;
import ride.RideStatusFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import app.events.EventQueue;
import passenger.PassengerSource;

public final class CheckoutStateFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider checkoutSource;

    private final Provider rideChange;

    private final Provider rideStatusFactory;

    private final Provider eventQueue;

    /**
     * This has the same EventQueue type as eventQueue, so only position tells the two apart.
     * Swapping them in create or newInstance still compiles, but then each queue lands in the
     * other's slot.
     */
    private final Provider secondaryEventQueue;

    /**
     * Supplies the PassengerSource argument; get() casts its result to that type.
     */
    private final Provider resettable;

    public CheckoutStateFactory(Provider featureBuilder,
            Provider checkoutSource, Provider rideChange,
            Provider rideStatusFactory, Provider eventQueue,
            Provider secondaryEventQueue, Provider resettable) {
        this.featureBuilder = featureBuilder;
        this.checkoutSource = checkoutSource;
        this.rideChange = rideChange;
        this.rideStatusFactory = rideStatusFactory;
        this.eventQueue = eventQueue;
        this.secondaryEventQueue = secondaryEventQueue;
        this.resettable = resettable;
    }

    public static CheckoutStateFactory create(Provider featureBuilder,
            Provider checkoutSource, Provider rideChange,
            Provider rideStatusFactory, Provider eventQueue,
            Provider secondaryEventQueue, Provider resettable) {
        return new CheckoutStateFactory(featureBuilder, checkoutSource, rideChange, rideStatusFactory, eventQueue, secondaryEventQueue, resettable);
    }

    public static app.booking.CheckoutFeature newInstance(CompositeKnot featureBuilder, CheckoutSource checkoutSource, RideChange rideChange, RideStatusFactory rideStatusFactory, EventQueue eventQueue, EventQueue secondaryEventQueue, PassengerSource resettable) {
        return new app.booking.CheckoutFeature(featureBuilder, checkoutSource, rideChange, rideStatusFactory, eventQueue, secondaryEventQueue, resettable);
    }

    @Override
    public app.booking.CheckoutFeature get() {

        // A provider that returns the wrong type fails here with ClassCastException; a null result
        // passes the cast and reaches the CheckoutFeature constructor.
        return newInstance((CompositeKnot) featureBuilder.get(),
                (CheckoutSource) checkoutSource.get(),
                (RideChange) rideChange.get(),
                (RideStatusFactory) rideStatusFactory.get(),
                (EventQueue) eventQueue.get(),
                (EventQueue) secondaryEventQueue.get(),
                (PassengerSource) resettable.get());
    }
}
