/*
 * Exposes the activity's notification host to the screens it shows.
 */
package navigation

import app.booking.NotificationHost

/**
 * Implemented by the activity that shows in-app notifications for its screens.
 */
interface CallbackSource {
    val notificationHost: NotificationHost
}
