/*
 * Models each backend call's outcome as a sealed hierarchy, so callers branch with an exhaustive
 * when instead of catching exceptions. Network, unknown, error-response and intercepted failures
 * are separate leaves. Intercepted is nested inside Api for naming only, so code that handles Api
 * must handle it separately.
 */
package app.api

import com.dormeria.lib.api.v1.models.ApiErrorBody
import com.dormeria.lib.api.v1.models.ApiMeta

/** The outcome of one backend call; [IokiService] members return it instead of throwing. */
sealed interface ApiResult<out T> {

    /**
     * Because T is declared out and Failure extends ApiResult<Nothing>, any failure can be
     * returned wherever an ApiResult<T> of any type is expected.
     */
    data class Success<out T>(val data: T, val meta: ApiMeta?) : ApiResult<T>

    sealed interface Failure : ApiResult<Nothing> {

        /** The backend could not be reached or the connection broke (serialization's isNetworkException). */
        data class NetworkFailure(val error: Throwable) : Failure

        /** Anything else that was thrown, including a body that could not be converted. */
        data class UnknownFailure(val error: Throwable) : Failure

        /** The backend answered with an error status and the errors of its body. */
        data class Api(val httpStatusCode: Int, val apiErrors: List<ApiErrorBody.ApiError>) : Failure {

            /**
             * An error status that a registered error handler consumed. Implements Failure, not Api, so an
             * `is Api` check never matches it.
             */
            data class Intercepted(val httpStatusCode: Int, val reason: Reason) : Failure {
                enum class Reason {
                    AppVersionOutdated,
                    Other,
                }
            }
        }
    }
}
