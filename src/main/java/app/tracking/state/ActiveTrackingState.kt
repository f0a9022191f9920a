/*
 * Sends analytics to Firebase Analytics while tracking is on: events that pass the validator go
 * out with their attributes as string parameters, and user properties are passed straight through.
 */
package app.tracking.state

import android.os.Bundle
import app.analytics.events.AnalyticsEventWithAttributes
import app.analytics.properties.UserPropertyEvent
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Tracking is on: valid events and user properties go to Firebase Analytics.
 */
class ActiveTrackingState(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val eventValidator: EventValidator,
) : TrackingState {
    override fun logEvent(event: AnalyticsEventWithAttributes) {
        // An invalid event is dropped silently and raises no error.
        if (!eventValidator.isValid(event)) return
        val parameters = Bundle()
        // If two attributes share a name, the later value wins, because Bundle.putString replaces
        // the earlier one.
        event.attributes.forEach { parameters.putString(it.name, it.value) }
        firebaseAnalytics.logEvent(event.event.name, parameters)
    }

    override fun setUserProperty(property: UserPropertyEvent) {
        firebaseAnalytics.setUserProperty(property.property.name, property.property.value)
    }
}
