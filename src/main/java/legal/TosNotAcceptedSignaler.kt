/*
 * Emits a Unit each time signal is called, through tryEmit so a non-suspending error handler can
 * call it; with no subscriber the signal is dropped.
 */
package legal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The terms signal: the backend refused a call because the user has not accepted the current
 * terms. One instance is shared by the error handler that signals and the screen that asks.
 */
class TosNotAcceptedSignaler {
    private val signals = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Each signal since subscribing; the screen shows the terms on each. */
    val events: Flow<Unit> = signals

    fun signal() {
        signals.tryEmit(Unit)
    }
}
