/*
 * Exposes the observed dialog event queue as a DialogEventSource's events.
 */
package app.booking

import app.dialog.DialogEventSource
import app.events.EventQueue
import ride.creation.DialogModel

class DialogEventStream(dialogEventQueue: EventQueue<DialogModel>) : DialogEventSource {
    override val events = dialogEventQueue.observe()
}
