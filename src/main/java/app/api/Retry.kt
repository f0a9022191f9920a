/*
 * Retry loop for steps that signal, by throwing RetryAbort, that they need a fresh value; any
 * other exception passes straight to the caller.
 */
package app.api

/**
 * Runs a step again when it asks for it by throwing [RetryAbort].
 */
object Retry {
    /** Thrown by a step that wants another attempt with a fresh value. */
    object RetryAbort : Exception() {
        private fun readResolve(): Any = RetryAbort
    }

    /**
     * Runs [onSuccess] on the initial value; each time it throws [RetryAbort], up to [maxRetries]
     * times, it runs again on a value from [retryBlock]. When the retries are used up, the result
     * is [onRetriesExhausted]'s.
     */
    suspend fun <T, R> retry(
        initialValue: suspend () -> T,
        retryBlock: suspend () -> T,
        onSuccess: suspend T.() -> R,
        onRetriesExhausted: (Throwable) -> R,
        maxRetries: Int,
    ): R {
        var value = initialValue()
        var retries = 0
        while (true) {
            try {
                return value.onSuccess()
            } catch (abort: RetryAbort) {
                // With maxRetries 2, onSuccess runs up to three times and retryBlock twice; the
                // third abort meets 2 == 2 and ends the loop.
                if (retries++ == maxRetries) return onRetriesExhausted(abort)
                value = retryBlock()
            }
        }
    }
}
