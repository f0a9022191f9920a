package app.contact

import zi.H_2
import zi.g_2

class MessageHub : MessageSink, MessageSource {
    /**
     * One object is both source and sink, so whatever emit sends appears on updates.
     */
    private val events = H_2.b<String>(1)
    override val updates: g_2<String> = events

    override fun emit(message: String) {
        events.g(message)
    }
}
