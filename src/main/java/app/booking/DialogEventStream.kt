package app.booking

import app.dialog.DialogEventSource
import app.dialog.EventQueue

/**
 * Exposes only the queue's events, not the queue itself.
 */
class DialogEventStream(dialogEventQueue: EventQueue) : DialogEventSource {
    override val events = dialogEventQueue.events
}
