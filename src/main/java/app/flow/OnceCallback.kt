package app.flow

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import util.Callback

internal class OnceCallback(
    private val scope: CoroutineScope,
    private val called: AtomicBoolean,
    private val cont: Continuation<CallbackEvent?>
) : Callback {

    // Resumes only with the first event, and only while the scope is still active.
    fun onResult(event: CallbackEvent) {
        if (scope.isActive) {
            // Guards against a second resume, which the continuation would reject with
            // IllegalStateException.
            if (called.compareAndSet(false, true)) {
                cont.resume(event)
            }
        }
    }

    override fun accept(value: Any?) {
        // A null or non-CallbackEvent argument throws on this cast.
        onResult(value as CallbackEvent)
    }
}
