/*
 * Converts assistance entries into announcements of a chosen severity, one per entry, kept in list
 * order.
 */
package booking.model

import app.announcement.Announcement
import text.TextResource.CREATOR.of as fromText
import java.util.UUID

fun Assistance.toNotification(type: Announcement.Severity) =
    Announcement(
        key = UUID.randomUUID().toString(),
        severity = type,
        title = fromText(title),
        message = fromText(text),
        false,
        action = url?.let(Announcement.Automation::Url)
    )

fun List<Assistance>.toNotifications(type: Announcement.Severity) = map { it.toNotification(type) }
