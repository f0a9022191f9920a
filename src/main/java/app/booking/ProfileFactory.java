package app.booking;

import app.mapping.ProfileSource;
import app.mapping.ProfileStore;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import app.events.EventQueue;
import passenger.PassengerSource;

/**
 * Builds a new ProfileFeature per get() from five sources, fetched in constructor order.
 */
public final class ProfileFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider profileSource;

    private final Provider profileStore;

    private final Provider eventQueue;

    private final Provider passengerSource;

    public ProfileFactory(Provider featureBuilder2,
            Provider profileSource2, Provider profileStore2,
            Provider eventQueue2, Provider passengerSource2) {
        this.featureBuilder = featureBuilder2;
        this.profileSource = profileSource2;
        this.profileStore = profileStore2;
        this.eventQueue = eventQueue2;
        this.passengerSource = passengerSource2;
    }

    public static ProfileFactory create(Provider featureBuilder2,
            Provider profileSource2, Provider profileStore2,
            Provider eventQueue2, Provider passengerSource2) {
        return new ProfileFactory(featureBuilder2, profileSource2, profileStore2, eventQueue2, passengerSource2);
    }

    /**
     * Arguments go straight to the ProfileFeature constructor. The passenger source comes last,
     * after the event queue.
     */
    public static app.booking.ProfileFeature newInstance(CompositeKnot featureBuilder2, ProfileSource profileSource2, ProfileStore profileStore2, EventQueue eventQueue2, PassengerSource passengerSource2) {
        return new app.booking.ProfileFeature(featureBuilder2, profileSource2, profileStore2, eventQueue2, passengerSource2);
    }

    @Override
    public app.booking.ProfileFeature get() {
        // A source yielding another type throws ClassCastException here.
        return newInstance((CompositeKnot) featureBuilder.get(),
                (ProfileSource) profileSource.get(),
                (ProfileStore) profileStore.get(),
                (EventQueue) eventQueue.get(),
                (PassengerSource) passengerSource.get());
    }
}
