package app.booking;

import app.mapping.ProfileSource;
import app.mapping.ProfileStore;

import Zg.j_2;
import feature.FeatureBuilder;
import events.EventQueue;
import passenger.PassengerSource;

/**
 * Builds a new ProfileFeature per get() from five sources, fetched in constructor order.
 */
public final class ProfileFactory implements Zg.e_2 {
    private final j_2 featureBuilder;

    private final j_2 profileSource;

    private final j_2 profileStore;

    private final j_2 eventQueue;

    private final j_2 passengerSource;

    public ProfileFactory(j_2 featureBuilder2,
            j_2 profileSource2, j_2 profileStore2,
            j_2 eventQueue2, j_2 passengerSource2) {
        this.featureBuilder = featureBuilder2;
        this.profileSource = profileSource2;
        this.profileStore = profileStore2;
        this.eventQueue = eventQueue2;
        this.passengerSource = passengerSource2;
    }

    public static ProfileFactory create(j_2 featureBuilder2,
            j_2 profileSource2, j_2 profileStore2,
            j_2 eventQueue2, j_2 passengerSource2) {
        return new ProfileFactory(featureBuilder2, profileSource2, profileStore2, eventQueue2, passengerSource2);
    }

    /**
     * Arguments go straight to the ProfileFeature constructor. The passenger source comes last,
     * after the event queue.
     */
    public static app.booking.ProfileFeature newInstance(FeatureBuilder featureBuilder2, ProfileSource profileSource2, ProfileStore profileStore2, EventQueue eventQueue2, PassengerSource passengerSource2) {
        return new app.booking.ProfileFeature(featureBuilder2, profileSource2, profileStore2, eventQueue2, passengerSource2);
    }

    @Override
    public app.booking.ProfileFeature get() {
        // A source yielding another type throws ClassCastException here.
        return newInstance((FeatureBuilder) featureBuilder.get(),
                (ProfileSource) profileSource.get(),
                (ProfileStore) profileStore.get(),
                (EventQueue) eventQueue.get(),
                (PassengerSource) passengerSource.get());
    }
}
