/*
 * Declares where the NotificationHost comes from.
 */
package appgraph

import app.booking.NotificationHost

interface NotificationComponent {
    fun notificationHost(): NotificationHost
}
