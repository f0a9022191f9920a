package app.analytics.properties

/**
 * A property of the user for the analytics tracker.
 */
abstract class UserProperty(val name: String, val value: String)
