/*
 * Buffers values in an unlimited channel so emit never suspends; receiveAsFlow hands each value to
 * one collector only, so several collectors split the values.
 */
package events

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * One-off events for one collector: each value waits until it is collected and is delivered once.
 */
class CallbackResult<T> private constructor() {
    private val channel = Channel<T>(Channel.UNLIMITED)

    suspend fun emit(value: T) {
        channel.send(value)
    }

    fun asFlow(): Flow<T> = channel.receiveAsFlow()

    companion object {
        fun <T> create(): CallbackResult<T> = CallbackResult()
    }
}
