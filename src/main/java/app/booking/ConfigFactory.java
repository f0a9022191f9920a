package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import app.location.GetLocationPermissionAction;
import app.location.RequestLocationPermissionAction;
import app.events.EventQueue;

/**
 * Produces a new LocationPermissionFeature on each get() from a feature builder, two permission
 * actions and an event queue.
 */
public final class ConfigFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider locationPermissionAction;

    private final Provider requestPermissionAction;

    private final Provider eventQueue;

    public ConfigFactory(
            Provider featureBuilder2,
            Provider locationPermissionAction2,
            Provider requestPermissionAction2,
            Provider eventQueue2) {
        this.featureBuilder = featureBuilder2;
        this.locationPermissionAction = locationPermissionAction2;
        this.requestPermissionAction = requestPermissionAction2;
        this.eventQueue = eventQueue2;
    }

    public static ConfigFactory create(
            Provider featureBuilder2,
            Provider locationPermissionAction2,
            Provider requestPermissionAction2,
            Provider eventQueue2) {
        return new ConfigFactory(featureBuilder2, locationPermissionAction2, requestPermissionAction2, eventQueue2);
    }

    /**
     * The order follows the LocationPermissionFeature constructor: the get action comes before the
     * request action.
     */
    public static app.booking.LocationPermissionFeature newInstance(CompositeKnot featureBuilder2, GetLocationPermissionAction locationPermissionAction2, RequestLocationPermissionAction requestPermissionAction2, EventQueue eventQueue2) {
        return new app.booking.LocationPermissionFeature(featureBuilder2, locationPermissionAction2, requestPermissionAction2, eventQueue2);
    }

    @Override
    public app.booking.LocationPermissionFeature get() {
        // Sources are fetched left to right at each call. A wrong type fails here with
        // ClassCastException.
        return newInstance((CompositeKnot) featureBuilder.get(),
                (GetLocationPermissionAction) locationPermissionAction.get(),
                (RequestLocationPermissionAction) requestPermissionAction.get(),
                (EventQueue) eventQueue.get());
    }
}
