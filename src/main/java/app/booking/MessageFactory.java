/*
 * Builds a MessageFeature from a RideObserver. Each get() resolves the observer provider, casts it
 * and constructs a new feature through newInstance; no CompositeKnot is involved.
 */
package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import ride.RideObserver;

public final class MessageFactory implements Factory {
    private final Provider rideObserver;

    public MessageFactory(Provider rideObserver) {
        this.rideObserver = rideObserver;
    }

    public static MessageFactory create(Provider rideObserver) {
        return new MessageFactory(rideObserver);
    }

    public static app.booking.MessageFeature newInstance(RideObserver rideObserver) {
        return new app.booking.MessageFeature(rideObserver);
    }

    @Override
    public app.booking.MessageFeature get() {
        return newInstance((RideObserver) rideObserver.get());
    }
}
