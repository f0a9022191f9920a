/*
 * Two ways to collect a flow from a LifecycleOwner: observe pauses below the started state, for UI
 * state, and observeEvents runs until the owner is destroyed, for one-off events.
 */
package lifecycleext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Runs [action] for each value of [source] while [owner] is started.
 */
fun <T> observe(owner: LifecycleOwner, source: Flow<T>, action: (T) -> Unit) {
    owner.lifecycleScope.launch {
        // Restarted on each start; a state flow resends its current value then, so the view
        // catches up.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            source.collect { action(it) }
        }
    }
}

/**
 * Runs [action] for each event of [source] from creation on, so events sent while the owner is
 * stopped are handled too.
 */
fun <T> observeEvents(owner: LifecycleOwner, source: Flow<T>, action: (T) -> Unit) {
    owner.lifecycleScope.launch {
        source.collect { action(it) }
    }
}
