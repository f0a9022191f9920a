package app.tracking

import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsEventWithAttributes
import app.analytics.events.Attribute
import app.analytics.properties.UserProperty
import app.analytics.properties.UserPropertyEvent

/**
 * A tracking method for all analytics event in the app to use.
 *
 * @param event The analytics event to be tracked.
 * @param data A list of analytics event [Attribute] to be tracked.
 */
fun logEvent(event: AnalyticsEvent, data: List<Attribute> = listOf()) {
    // Reads the current state on every call, so events follow the latest configuration; throws if
    // the holder is not yet set.
    TrackingConfigurationHolder.instance.getTracker().state.get().logEvent(
        AnalyticsEventWithAttributes(event, data),
    )
}

/**
 * A tracking method for all analytics event in the app to use.
 *
 * @param userProperty The [UserProperty] to be set.
 */
fun setUserProperty(userProperty: UserProperty) {
    TrackingConfigurationHolder.instance.getTracker().state.get().setUserProperty(
        UserPropertyEvent(userProperty)
    )
}
