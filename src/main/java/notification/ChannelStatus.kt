/*
 * Reports whether the app's notifications, and particular notification channels, are enabled. It
 * reads both from the NotificationManagerCompat obtained for the given context. A channel counts
 * as disabled only when it exists with importance IMPORTANCE_NONE.
 */
package notification

import android.app.NotificationManager.IMPORTANCE_NONE
import android.content.Context

import androidx.core.app.NotificationManagerCompat

internal class ChannelStatus(
    context: Context,
) : ChannelStatusProvider {
    private val manager = NotificationManagerCompat.from(context)

    override fun areNotificationsEnabled(): Boolean = manager.areNotificationsEnabled()

    /**
     * Applies the channel check to one fixed channel id.
     */
    override fun hasFallbackChannel(): Boolean =
        isChannelEnabled("fcm_fallback_notification_channel")

    // A channel that does not exist counts as enabled.
    override fun isChannelEnabled(channelId: String): Boolean =
        manager
            .notificationChannels
            .find { notificationChannel -> notificationChannel.id == channelId }
            ?.importance != IMPORTANCE_NONE
}
