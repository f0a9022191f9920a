/*
 * Bridges a Callback into a suspended coroutine: accept casts its argument to CallbackResult and
 * hands it to onResult, which resumes the continuation created in createAwaitFlow. compareAndSet
 * makes the check and the set one atomic step, so concurrent callers cannot both resume.
 */
package app.flow

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import util.Callback

internal class ResultCallback(
    private val scope: CoroutineScope,
    private val called: AtomicBoolean,
    private val cont: CancellableContinuation<CallbackResult?>
) : Callback {

    // Resumes only with the first result, and only while the scope is still active.
    fun onResult(result: CallbackResult) {
        if (scope.isActive) {
            if (called.compareAndSet(false, true)) {
                cont.resume(result)
            }
        }
    }

    override fun accept(value: Any?) {
        this.onResult(value as CallbackResult)
    }
}
