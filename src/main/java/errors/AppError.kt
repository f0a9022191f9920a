/*
 * Wraps a user-facing TextResource; its factories return it already wrapped as a failed
 * ResultWrapper, so a caller can return one directly, and the unknown and network errors use fixed
 * app strings.
 */
package errors

import com.dormeria.R
import result.ResultWrapper
import result.failure
import text.TextResource

/**
 * An error for the user: what the screen shows.
 */
data class AppError(val message: TextResource) {
    companion object {
        /** The backend's own message. */
        fun from(message: TextResource): ResultWrapper<Nothing> = failure(AppError(message))

        fun unknownError(): ResultWrapper<Nothing> = failure(AppError(TextResource.of(R.string.error_unknown)))

        fun networkError(): ResultWrapper<Nothing> = failure(AppError(TextResource.of(R.string.error_network)))
    }
}
