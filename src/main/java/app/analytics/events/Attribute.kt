package app.analytics.events

/**
 * A named value sent with an analytics event.
 */
data class Attribute(val name: String, val value: String)
