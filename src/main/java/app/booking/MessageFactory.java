package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import ride.RideObserver;

/**
 * Each get() builds a new MessageFeature around the ride observer fetched at that moment. Nothing
 * is cached.
 */
public final class MessageFactory implements Factory {
    private final Provider rideObserver;

    public MessageFactory(Provider rideObserver2) {
        this.rideObserver = rideObserver2;
    }

    public static MessageFactory create(Provider rideObserver2) {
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
