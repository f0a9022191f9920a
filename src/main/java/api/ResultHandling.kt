package api

import app.api.ApiResult

/**
 * Maps each kind of result with its own branch; an error that a handler already consumed counts as
 * an error answer without a message.
 */
inline fun <T, R> ApiResult<T>.handleResult(
    onSuccess: (T) -> R,
    onResponseError: (ApiResult.Failure.Api) -> R,
    onNetworkError: (ApiResult.Failure.NetworkFailure) -> R,
    onUnexpectedError: (ApiResult.Failure.UnknownFailure) -> R,
): R = when (this) {
    is ApiResult.Success -> onSuccess(data)
    is ApiResult.Failure.Api -> onResponseError(this)
    is ApiResult.Failure.Api.Intercepted -> onResponseError(ApiResult.Failure.Api(httpStatusCode, emptyList()))
    is ApiResult.Failure.NetworkFailure -> onNetworkError(this)
    is ApiResult.Failure.UnknownFailure -> onUnexpectedError(this)
}
