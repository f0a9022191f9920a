/*
 * Builds a LocationPermissionFeature from a CompositeKnot, a GetLocationPermissionAction, a
 * RequestLocationPermissionAction and an EventQueue. create and the constructor only keep the four
 * providers. On each call, get() resolves them in parameter order and delegates to newInstance,
 * which constructs a new feature every time.
 */
package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import app.location.GetLocationPermissionAction;
import app.location.RequestLocationPermissionAction;
import app.events.EventQueue;

public final class ConfigFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider locationPermissionAction;

    /**
     * Cast to RequestLocationPermissionAction, while locationPermissionAction is cast to
     * GetLocationPermissionAction, so swapping the two providers throws ClassCastException in
     * get().
     */
    private final Provider requestPermissionAction;

    private final Provider eventQueue;

    public ConfigFactory(
            Provider featureBuilder,
            Provider locationPermissionAction,
            Provider requestPermissionAction,
            Provider eventQueue) {
        this.featureBuilder = featureBuilder;
        this.locationPermissionAction = locationPermissionAction;
        this.requestPermissionAction = requestPermissionAction;
        this.eventQueue = eventQueue;
    }

    public static ConfigFactory create(
            Provider featureBuilder,
            Provider locationPermissionAction,
            Provider requestPermissionAction,
            Provider eventQueue) {
        return new ConfigFactory(featureBuilder, locationPermissionAction, requestPermissionAction, eventQueue);
    }

    public static app.booking.LocationPermissionFeature newInstance(CompositeKnot featureBuilder, GetLocationPermissionAction locationPermissionAction, RequestLocationPermissionAction requestPermissionAction, EventQueue eventQueue) {
        return new app.booking.LocationPermissionFeature(featureBuilder, locationPermissionAction, requestPermissionAction, eventQueue);
    }

    @Override
    public app.booking.LocationPermissionFeature get() {
        // Each provider's result is cast before the call; a mismatched type throws
        // ClassCastException here and a null passes through.
        return newInstance((CompositeKnot) featureBuilder.get(),
                (GetLocationPermissionAction) locationPermissionAction.get(),
                (RequestLocationPermissionAction) requestPermissionAction.get(),
                (EventQueue) eventQueue.get());
    }
}
