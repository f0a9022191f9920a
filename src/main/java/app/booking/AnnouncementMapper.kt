/*
 * Converts API announcements into the app's Announcement model: the type becomes a severity, title
 * and content become text resources, and an optional link becomes a URL action.
 */
package app.booking

import app.announcement.Announcement
import text.TextResource
import com.dormeria.lib.api.v1.models.ApiAnnouncement

fun ApiAnnouncement.toAnnouncement() = Announcement(
    key = key,
    severity = type.toSeverity(),
    title = TextResource.of(title),
    message = TextResource.of(content),
    isDismissible = isDismissible,
    action = link?.let { Announcement.Automation.Url(it) }
)

private fun ApiAnnouncement.Type.toSeverity() = when (this) {
    ApiAnnouncement.Type.INFO -> Announcement.Severity.INFO
    ApiAnnouncement.Type.WARNING -> Announcement.Severity.WARNING
    ApiAnnouncement.Type.DANGER -> Announcement.Severity.ERROR
    // Unsupported types are shown at INFO severity instead of being rejected.
    ApiAnnouncement.Type.UNSUPPORTED -> Announcement.Severity.INFO
}

private fun List<ApiAnnouncement>.toAnnouncements(): List<Announcement> =
    map { it.toAnnouncement() }
