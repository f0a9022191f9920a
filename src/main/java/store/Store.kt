/*
 * Works like namedStateFlow, but each state is logged only while DEBUG logging is enabled.
 */
package store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.Logger

/** A screen's state holder; while [coroutineScope] lives, each state is logged under [debugTag]. */
fun <T> createStore(
    initialValue: T,
    coroutineScope: CoroutineScope,
    debugTag: String,
): MutableStateFlow<T> = MutableStateFlow(initialValue).also { store ->
    coroutineScope.launch {
        // The level is checked for each state, so switching debug logging on takes effect at the
        // next state; MutableStateFlow drops values equal to the current one, so repeats are never
        // logged.
        store.collect { state ->
            if (Logger.isLoggable(LogLevel.DEBUG)) {
                Logger.log(debugTag, "State: $state")
            }
        }
    }
}
