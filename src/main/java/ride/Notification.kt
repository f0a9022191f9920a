package ride

import android.net.Uri
import app.analytics.events.AnalyticsEvent
import text.TextResource

/** The ride-ended notification: a message with the driver's image or an avatar icon. */
data class Notification(
    val message: TextResource,
    val avatarIcon: AnalyticsEvent? = null,
    val image: Uri? = null,
)
