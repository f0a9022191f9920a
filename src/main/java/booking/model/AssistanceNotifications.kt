package booking.model

import app.notifications.AppNotification
import app.text.TextResource.CREATOR.fromText
import java.util.UUID

/**
 * Each call makes a new random id, so converting the same Assistance twice gives two different
 * ids.
 */
fun Assistance.toNotification(type: AppNotification.Type) =
    AppNotification(
        id = UUID.randomUUID().toString(),
        type = type,
        title = fromText(title),
        text = fromText(text),
        false,
        url = url?.let(AppNotification.Content::Link)
    )

fun List<Assistance>.toNotifications(type: AppNotification.Type) = map { it.toNotification(type) }
