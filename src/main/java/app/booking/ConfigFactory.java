package app.booking;

import Zg.j_2;
import feature.FeatureBuilder;
import actions.GetLocationPermissionAction;
import actions.RequestLocationPermissionAction;
import events.EventQueue;

/**
 * Produces a new LocationPermissionFeature on each get() from a feature builder, two permission
 * actions and an event queue.
 */
public final class ConfigFactory implements Zg.e_2 {
    private final j_2 featureBuilder;

    private final j_2 locationPermissionAction;

    private final j_2 requestPermissionAction;

    private final j_2 eventQueue;

    public ConfigFactory(
            j_2 featureBuilder2,
            j_2 locationPermissionAction2,
            j_2 requestPermissionAction2,
            j_2 eventQueue2) {
        this.featureBuilder = featureBuilder2;
        this.locationPermissionAction = locationPermissionAction2;
        this.requestPermissionAction = requestPermissionAction2;
        this.eventQueue = eventQueue2;
    }

    public static ConfigFactory create(
            j_2 featureBuilder2,
            j_2 locationPermissionAction2,
            j_2 requestPermissionAction2,
            j_2 eventQueue2) {
        return new ConfigFactory(featureBuilder2, locationPermissionAction2, requestPermissionAction2, eventQueue2);
    }

    /**
     * The order follows the LocationPermissionFeature constructor: the get action comes before the
     * request action.
     */
    public static app.booking.LocationPermissionFeature newInstance(FeatureBuilder featureBuilder2, GetLocationPermissionAction locationPermissionAction2, RequestLocationPermissionAction requestPermissionAction2, EventQueue eventQueue2) {
        return new app.booking.LocationPermissionFeature(featureBuilder2, locationPermissionAction2, requestPermissionAction2, eventQueue2);
    }

    @Override
    public app.booking.LocationPermissionFeature get() {
        // Sources are fetched left to right at each call. A wrong type fails here with
        // ClassCastException.
        return newInstance((FeatureBuilder) featureBuilder.get(),
                (GetLocationPermissionAction) locationPermissionAction.get(),
                (RequestLocationPermissionAction) requestPermissionAction.get(),
                (EventQueue) eventQueue.get());
    }
}
