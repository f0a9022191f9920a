/*
 * Maps an announcement to its card: the button action, which opens the URL outside the app, and an
 * icon and colour picked by severity.
 */
package home

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import app.announcement.Announcement
import com.dormeria.R
import links.openLink
import navigation.Navigator

/**
 * What the card's button does; null when the notification has no action.
 */
fun createNotificationAction(
    notification: Announcement,
    navigator: Navigator,
    activity: Activity,
): (() -> Unit)? = when (val action = notification.action) {
    is Announcement.Automation.Url -> { { activity.openLink(action.url) } }
    // Url and null are every value the action can take, since this when has no else branch.
    null -> null
}

/**
 * Icon and colour branch on the same severities, so a new severity needs a case in both.
 */
@DrawableRes
fun notificationIcon(notification: Announcement): Int = when (notification.severity) {
    Announcement.Severity.INFO -> R.drawable.ic_notification_info
    Announcement.Severity.WARNING -> R.drawable.ic_notification_warning
    Announcement.Severity.ERROR -> R.drawable.ic_notification_error
}

fun notificationColor(notification: Announcement): Color = when (notification.severity) {
    Announcement.Severity.INFO -> Color(0xFF1565C0)
    Announcement.Severity.WARNING -> Color(0xFFE65100)
    Announcement.Severity.ERROR -> Color(0xFFC62828)
}
