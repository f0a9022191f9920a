/*
 * Models a dialog as data the map screen renders. Both kinds share two optional buttons and an
 * optional dismissReminder.
 */
package ride.creation

import app.analytics.events.AnalyticsEvent
import text.TextResource

/** A dialog of the map screen: a title and message, or a message alone, with up to two buttons. */
sealed class DialogModel {
    /**
     * Either button may be null, so a dialog can have none, one or two.
     */
    abstract val positiveButton: Button?
    abstract val negativeButton: Button?
    abstract val dismissReminder: ReminderType?

    data class TextContent(
        val title: TextResource?,
        val message: TextResource?,
        override val positiveButton: Button?,
        override val negativeButton: Button?,
        override val dismissReminder: ReminderType?,
    ) : DialogModel()

    /**
     * Unlike TextContent, the message here is never null and there is no title.
     */
    data class MessageContent(
        val message: TextResource,
        override val positiveButton: Button?,
        override val negativeButton: Button?,
        override val dismissReminder: ReminderType?,
    ) : DialogModel()

    /** A button acts only when it has a reminder type; event is logged then. */
    data class Button(val text: TextResource, val reminderType: ReminderType?, val event: AnalyticsEvent)
}
