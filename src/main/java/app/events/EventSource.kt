/*
 * Implementations receive each Notification through post and decide how to show it.
 */
package app.events

import ride.Notification

/** Where the app shows its in-app notifications, such as the ride-ended one. */
interface EventSource {
    fun post(notification: Notification)
}
