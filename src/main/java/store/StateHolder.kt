package store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A state that the features of one screen share, starting at [initial]. It belongs to [scope], the
 * screen's, and [name] names the screen; a plain flow needs neither to hold its value.
 */
@Suppress("UNUSED_PARAMETER")
fun <T> stateHolder(initial: T, scope: CoroutineScope, name: String): MutableStateFlow<T> = MutableStateFlow(initial)
