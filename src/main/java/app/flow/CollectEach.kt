/*
 * Collects one value at a time: the flow is suspended while the action runs.
 */
package app.flow

import kotlinx.coroutines.flow.Flow

/** Handles each value in turn; the next is taken only once [action] has returned. */
suspend fun <T> Flow<T>.collectEach(action: suspend (T) -> Unit) {
    collect { action(it) }
}
