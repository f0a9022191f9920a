/*
 * Registers one notification channel with a fixed id, default importance and a localized name.
 */
package notification

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.dormeria.R

/**
 * Creates the app's default notification channel, the one push messages fall back to.
 */
class NotificationChannelBuilder(private val context: Context) {
    fun create() {
        // The fixed id means every call targets the same channel; default importance makes sound
        // but does not pop up.
        val channel = NotificationChannelCompat
            .Builder("fcm_fallback_notification_channel", NotificationManagerCompat.IMPORTANCE_DEFAULT)
            .setName(context.getString(R.string.notification_channel_default))
            .build()
        // Below Android 8.0 the compat manager does nothing; on later versions an existing channel
        // keeps its importance and only takes the new name.
        NotificationManagerCompat.from(context).createNotificationChannel(channel)
    }
}
