package app.booking;

import Zg.j_2;
import ride.RideObserver;

/**
 * Each get() builds a new MessageFeature around the ride observer fetched at that moment. Nothing
 * is cached.
 */
public final class MessageFactory implements Zg.e_2 {
    private final j_2 rideObserver;

    public MessageFactory(j_2 rideObserver2) {
        this.rideObserver = rideObserver2;
    }

    public static MessageFactory create(j_2 rideObserver2) {
        return new MessageFactory(rideObserver2);
    }

    public static app.booking.MessageFeature newInstance(RideObserver rideObserver2) {
        return new app.booking.MessageFeature(rideObserver2);
    }

    @Override
    public app.booking.MessageFeature get() {
        return newInstance((RideObserver) rideObserver.get());
    }
}
