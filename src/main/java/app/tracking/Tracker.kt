/*
 * Keeps the current tracking state in an atomic reference that event logging reads, and replaces
 * it each time the tracking configuration's stream emits a new state.
 */
package app.tracking

import app.tracking.state.ActiveTrackingState
import app.tracking.state.EventValidator
import app.tracking.state.IdleTrackingState
import app.tracking.state.TrackingState
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the current tracking state and switches it, together with the Firebase analytics
 * collection, whenever the tracking configuration changes.
 */
class Tracker internal constructor(
    firebaseAnalytics: FirebaseAnalytics,
    trackingConfiguration: ResponseHandler,
    eventValidator: EventValidator
) {

    /**
     * Starts idle, so events logged before the first emission go to the idle state; any thread can
     * read it through get.
     */
    val state = AtomicReference<TrackingState>(IdleTrackingState)

    init {
        trackingConfiguration.observeTrackingState()
            .doOnNext {
                // Only Active turns on Firebase collection and installs a fresh active state;
                // every other state turns collection off and goes back to idle.
                when (it) {
                    RideMapper.Active -> {
                        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
                        state.set(
                            ActiveTrackingState(
                                firebaseAnalytics = firebaseAnalytics,
                                eventValidator = eventValidator
                            )
                        )
                    }

                    else -> {
                        firebaseAnalytics.setAnalyticsCollectionEnabled(false)
                        state.set(IdleTrackingState)
                    }
                }
            }.subscribe()
    }
}
