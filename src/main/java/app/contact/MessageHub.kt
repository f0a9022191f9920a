/*
 * Relays messages from emit to updates collectors; replay = 1 hands each new collector the latest
 * message.
 */
package app.contact

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class MessageHub : MessageSink, MessageSource {
    private val events = MutableSharedFlow<String>(replay = 1)
    override val updates: Flow<String> = events

    override fun emit(message: String) {
        events.tryEmit(message)
    }
}
