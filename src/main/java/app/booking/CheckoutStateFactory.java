package app.booking;

import app.mapping.CheckoutSource;
import app.mapping.RideChange;
import app.mapping.RideStatusFactory;

import Zg.j_2;
import feature.FeatureBuilder;
import events.EventQueue;
import passenger.PassengerSource;

/**
 * Builds a new CheckoutFeature per get(). The field named resettable supplies a PassengerSource.
 */
public final class CheckoutStateFactory implements Zg.e_2 {
    private final j_2 featureBuilder;

    private final j_2 checkoutSource;

    private final j_2 rideChange;

    private final j_2 rideStatusFactory;

    private final j_2 eventQueue;

    private final j_2 secondaryEventQueue;

    private final j_2 resettable;

    public CheckoutStateFactory(j_2 featureBuilder2,
            j_2 checkoutSource2, j_2 rideChange2,
            j_2 rideStatusFactory2, j_2 eventQueue2,
            j_2 secondaryEventQueue2, j_2 resettable2) {
        this.featureBuilder = featureBuilder2;
        this.checkoutSource = checkoutSource2;
        this.rideChange = rideChange2;
        this.rideStatusFactory = rideStatusFactory2;
        this.eventQueue = eventQueue2;
        this.secondaryEventQueue = secondaryEventQueue2;
        this.resettable = resettable2;
    }

    public static CheckoutStateFactory create(j_2 featureBuilder2,
            j_2 checkoutSource2, j_2 rideChange2,
            j_2 rideStatusFactory2, j_2 eventQueue2,
            j_2 secondaryEventQueue2, j_2 resettable2) {
        return new CheckoutStateFactory(featureBuilder2, checkoutSource2, rideChange2, rideStatusFactory2, eventQueue2, secondaryEventQueue2, resettable2);
    }

    /**
     * The two EventQueue parameters sit side by side, so swapping them still compiles. The last
     * parameter must be a PassengerSource.
     */
    public static app.booking.CheckoutFeature newInstance(FeatureBuilder featureBuilder2, CheckoutSource checkoutSource2, RideChange rideChange2, RideStatusFactory rideStatusFactory2, EventQueue eventQueue2, EventQueue secondaryEventQueue2, PassengerSource resettable2) {
        return new app.booking.CheckoutFeature(featureBuilder2, checkoutSource2, rideChange2, rideStatusFactory2, eventQueue2, secondaryEventQueue2, resettable2);
    }

    @Override
    public app.booking.CheckoutFeature get() {

        // The resettable source is cast to PassengerSource. Any other type throws
        // ClassCastException.
        return newInstance((FeatureBuilder) featureBuilder.get(),
                (CheckoutSource) checkoutSource.get(),
                (RideChange) rideChange.get(),
                (RideStatusFactory) rideStatusFactory.get(),
                (EventQueue) eventQueue.get(),
                (EventQueue) secondaryEventQueue.get(),
                (PassengerSource) resettable.get());
    }
}
