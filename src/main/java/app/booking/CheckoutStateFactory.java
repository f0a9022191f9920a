package app.booking;

import app.mapping.CheckoutSource;
import app.mapping.RideChange;
import ride.RideStatusFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import app.events.EventQueue;
import passenger.PassengerSource;

/**
 * Builds a new CheckoutFeature per get(). The field named resettable supplies a PassengerSource.
 */
public final class CheckoutStateFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider checkoutSource;

    private final Provider rideChange;

    private final Provider rideStatusFactory;

    private final Provider eventQueue;

    private final Provider secondaryEventQueue;

    private final Provider resettable;

    public CheckoutStateFactory(Provider featureBuilder2,
            Provider checkoutSource2, Provider rideChange2,
            Provider rideStatusFactory2, Provider eventQueue2,
            Provider secondaryEventQueue2, Provider resettable2) {
        this.featureBuilder = featureBuilder2;
        this.checkoutSource = checkoutSource2;
        this.rideChange = rideChange2;
        this.rideStatusFactory = rideStatusFactory2;
        this.eventQueue = eventQueue2;
        this.secondaryEventQueue = secondaryEventQueue2;
        this.resettable = resettable2;
    }

    public static CheckoutStateFactory create(Provider featureBuilder2,
            Provider checkoutSource2, Provider rideChange2,
            Provider rideStatusFactory2, Provider eventQueue2,
            Provider secondaryEventQueue2, Provider resettable2) {
        return new CheckoutStateFactory(featureBuilder2, checkoutSource2, rideChange2, rideStatusFactory2, eventQueue2, secondaryEventQueue2, resettable2);
    }

    /**
     * The two EventQueue parameters sit side by side, so swapping them still compiles. The last
     * parameter must be a PassengerSource.
     */
    public static app.booking.CheckoutFeature newInstance(CompositeKnot featureBuilder2, CheckoutSource checkoutSource2, RideChange rideChange2, RideStatusFactory rideStatusFactory2, EventQueue eventQueue2, EventQueue secondaryEventQueue2, PassengerSource resettable2) {
        return new app.booking.CheckoutFeature(featureBuilder2, checkoutSource2, rideChange2, rideStatusFactory2, eventQueue2, secondaryEventQueue2, resettable2);
    }

    @Override
    public app.booking.CheckoutFeature get() {

        // The resettable source is cast to PassengerSource. Any other type throws
        // ClassCastException.
        return newInstance((CompositeKnot) featureBuilder.get(),
                (CheckoutSource) checkoutSource.get(),
                (RideChange) rideChange.get(),
                (RideStatusFactory) rideStatusFactory.get(),
                (EventQueue) eventQueue.get(),
                (EventQueue) secondaryEventQueue.get(),
                (PassengerSource) resettable.get());
    }
}
