/*
 * Wraps an unlimited Channel, so emit never waits for room and every message stays queued until it
 * is collected. receiveAsFlow hands each message to only one of several collectors.
 */
package app.event

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import text.TextResource

/**
 * Messages for the screen, each delivered once: they wait while nothing collects (a screen being
 * recreated) and go to one collector.
 */
class EventRelay private constructor() {
    private val channel = Channel<TextResource>(Channel.UNLIMITED)

    suspend fun emit(message: TextResource) {
        channel.send(message)
    }

    fun asFlow(): Flow<TextResource> = channel.receiveAsFlow()

    companion object {
        fun create(): EventRelay = EventRelay()
    }
}
