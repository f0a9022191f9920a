/*
 * RideInquiry's answer is either Valid or Messages, and messagesOf builds the texts for Messages
 * from the backend's errors.
 */
package app.ride

import com.dormeria.lib.api.v1.models.ApiErrorBody
import text.TextResource

/** What the ride inquiry says of a request's passengers. */
sealed interface ValidationResult {
    data object Valid : ValidationResult

    /** The backend's reasons that the request cannot be offered, for the screen. */
    data class Messages(val messages: List<TextResource>) : ValidationResult

    companion object {
        /**
         * Builds one text per error in the same order, so an empty error list gives an empty list.
         */
        fun messagesOf(errors: List<ApiErrorBody.ApiError>): List<TextResource> = errors.map { TextResource.of(it.message) }
    }
}
