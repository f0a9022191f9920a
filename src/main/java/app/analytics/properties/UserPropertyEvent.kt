package app.analytics.properties

/**
 * A user property on its way to the tracker.
 */
data class UserPropertyEvent(val property: UserProperty)
