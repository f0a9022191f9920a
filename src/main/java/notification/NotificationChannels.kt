/*
 * Provides top-level entry points for channel setup and the overall notification switch.
 */
package notification

import android.content.Context

/**
 * Creates the notification channels; creating an existing channel again changes nothing.
 */
fun setupNotificationChannels(context: Context) {
    buildDefaultChannel().create()
}

/**
 * Builds a new status object on every call rather than keeping one.
 */
fun areNotificationsEnabled(context: Context): Boolean =
    ChannelStatusFactory().createChannelStatus(context).areNotificationsEnabled()
