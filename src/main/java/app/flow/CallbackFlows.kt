/*
 * Turns one-shot CallbackSource requests, and Application activity resumes, into flows. Each
 * one-shot builder starts its request in the given scope at once, suspends that coroutine until
 * the callback object resumes it, and stores the answer in a StateFlow. The returned flow collects
 * that StateFlow through a collector that drops the initial null.
 */
package app.flow

import android.app.Activity
import android.app.Application
import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

fun CallbackSource.flowFromCallback(
    context: Context,
    scope: CoroutineScope
): Flow<CallbackResult> {
    return createAwaitFlow(context, scope)
}

fun CallbackSource.flowFromCallbackOnce(
    context: Context,
    scope: CoroutineScope
): Flow<CallbackEvent> {
    return createOnceFlow(context, scope)
}

private fun CallbackSource.createAwaitFlow(
    context: Context,
    scope: CoroutineScope
): Flow<CallbackResult> {
    // Every collector, including late ones, sees the stored value, so the request is made once per
    // builder call, not once per collection.
    val state = MutableStateFlow<CallbackResult?>(null)

    scope.launch {
        // Shared only with this callback, so repeated invocations resume the continuation at most
        // once.
        val called = AtomicBoolean(false)
        val result = suspendCancellableCoroutine<CallbackResult?> { cont ->
            this@createAwaitFlow.requestResult(context, ResultCallback(this@launch, called, cont))
        }

        state.value = result
    }

    // Emits the stored result once it has arrived, skipping the initial null.
    return object : Flow<CallbackResult> {
        override suspend fun collect(
            collector: FlowCollector<CallbackResult>
        ) {
            // Never returns normally after the value, since a StateFlow does not complete; callers
            // must cancel or limit collection.
            state
                .collect(NonNullCollector(collector))
        }
    }
}

private fun CallbackSource.createOnceFlow(
    context: Context,
    scope: CoroutineScope
): Flow<CallbackEvent> {
    val state = MutableStateFlow<CallbackEvent?>(null)

    scope.launch {
        val called = AtomicBoolean(false)
        val result = suspendCancellableCoroutine<CallbackEvent?> { cont ->
            this@createOnceFlow.requestEvent(context, OnceCallback(this@launch, called, cont))
        }

        state.value = result
    }

    // Emits the stored event once it has arrived, skipping the initial null.
    return object : Flow<CallbackEvent> {
        override suspend fun collect(
            collector: FlowCollector<CallbackEvent>
        ) {
            state
                .collect(NullSafeCollector(collector))
        }
    }
}

suspend fun Application.lifecycleFlow(): Flow<Activity> {
    return callbackFlow {
        val listener = ResumeListener(this)
        registerActivityLifecycleCallbacks(listener)

        // Runs when collection is cancelled or the channel closes, removing the listener.
        awaitClose { unregisterActivityLifecycleCallbacks(listener) }
    }
}
