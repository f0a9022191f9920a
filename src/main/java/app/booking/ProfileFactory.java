/*
 * Builds a ProfileFeature from a CompositeKnot, a ProfileSource, a ProfileStore, an EventQueue and
 * a PassengerSource. Construction and create only retain the five providers. Every get() resolves
 * each provider once, casts it to the matching parameter type and delegates to newInstance, which
 * calls the ProfileFeature constructor with the same argument order.
 */
package app.booking;

import app.mapping.ProfileSource;
import app.mapping.ProfileStore;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import app.events.EventQueue;
import passenger.PassengerSource;

public final class ProfileFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider profileSource;

    private final Provider profileStore;

    private final Provider eventQueue;

    /**
     * This is the same PassengerSource type that CheckoutStateFactory injects under the name
     * resettable.
     */
    private final Provider passengerSource;

    public ProfileFactory(Provider featureBuilder,
            Provider profileSource, Provider profileStore,
            Provider eventQueue, Provider passengerSource) {
        this.featureBuilder = featureBuilder;
        this.profileSource = profileSource;
        this.profileStore = profileStore;
        this.eventQueue = eventQueue;
        this.passengerSource = passengerSource;
    }

    public static ProfileFactory create(Provider featureBuilder,
            Provider profileSource, Provider profileStore,
            Provider eventQueue, Provider passengerSource) {
        return new ProfileFactory(featureBuilder, profileSource, profileStore, eventQueue, passengerSource);
    }

    public static app.booking.ProfileFeature newInstance(CompositeKnot featureBuilder, ProfileSource profileSource, ProfileStore profileStore, EventQueue eventQueue, PassengerSource passengerSource) {
        return new app.booking.ProfileFeature(featureBuilder, profileSource, profileStore, eventQueue, passengerSource);
    }

    @Override
    public app.booking.ProfileFeature get() {
        // A provider result of the wrong type throws ClassCastException at its cast; a null is
        // passed on unchecked.
        return newInstance((CompositeKnot) featureBuilder.get(),
                (ProfileSource) profileSource.get(),
                (ProfileStore) profileStore.get(),
                (EventQueue) eventQueue.get(),
                (PassengerSource) passengerSource.get());
    }
}
