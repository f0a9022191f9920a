/*
 * Checks an event's name and its attribute names against one pattern and also caps the number of
 * attributes.
 */
package app.tracking.state

import app.analytics.events.AnalyticsEventWithAttributes

/**
 * Firebase's rules: names of 1 to 40 letters, digits and underscores starting with a letter, at
 * most 25 attributes.
 */
class DefaultEventValidator : EventValidator {
    /**
     * Regex.matches needs the whole name to fit: ride_booked passes, and 1ride fails.
     */
    private val name = Regex("[A-Za-z][A-Za-z0-9_]{0,39}")

    override fun isValid(event: AnalyticsEventWithAttributes): Boolean =
        name.matches(event.event.name) &&
            event.attributes.size <= 25 &&
            event.attributes.all { name.matches(it.name) }
}
