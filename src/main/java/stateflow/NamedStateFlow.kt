package stateflow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.Logger

/**
 * A state holder starting at [initial]; while [scope] lives, each new state is logged under [name].
 */
fun <T> namedStateFlow(initial: T, scope: CoroutineScope, name: String): MutableStateFlow<T> =
    MutableStateFlow(initial).also { state ->
        scope.launch { state.collect { Logger.log(name, "state: $it") } }
    }
