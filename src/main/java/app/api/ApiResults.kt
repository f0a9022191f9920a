/*
 * Helpers for consuming ApiResult. fold is inline, so its branches may return from the calling
 * function, and it gives every case, including an intercepted error, its own branch. logFailure
 * writes a warning, and messageOf wraps the first backend error's text in a TextResource.
 */
package app.api

import text.TextResource
import logging.LogLevel
import logging.Logger

/** Maps each kind of [ApiResult] with its own branch. */
inline fun <T, R> ApiResult<T>.fold(
    whenSuccess: (T) -> R,
    whenFailureApi: (ApiResult.Failure.Api) -> R,
    whenFailureConnectivity: (ApiResult.Failure.NetworkFailure) -> R,
    whenFailureGeneric: (ApiResult.Failure.UnknownFailure) -> R,
    whenFailureIntercepted: (ApiResult.Failure.Api.Intercepted) -> R,
): R = when (this) {
    is ApiResult.Success -> whenSuccess(data)
    is ApiResult.Failure.Api -> whenFailureApi(this)
    is ApiResult.Failure.NetworkFailure -> whenFailureConnectivity(this)
    is ApiResult.Failure.UnknownFailure -> whenFailureGeneric(this)
    is ApiResult.Failure.Api.Intercepted -> whenFailureIntercepted(this)
}

/** Logs a failed call at WARN with the failure. */
fun logFailure(failure: ApiResult.Failure, message: () -> String) {
    // The check comes first so the message lambda, and the string it builds, runs only when WARN
    // is enabled.
    if (Logger.isLoggable(LogLevel.WARN)) {
        // The failure's data-class toString is appended, for example "Load failed:
        // NetworkFailure(error=...)", so the log shows which case occurred.
        Logger.warn(Logger, "${message()}: $failure", null)
    }
}

/** The backend's first error message, for showing to the user; null when the body had none. */
fun messageOf(failure: ApiResult.Failure.Api): TextResource? =
    failure.apiErrors.firstOrNull()?.message?.let { TextResource.of(it) }
