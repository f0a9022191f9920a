package api.errors

import app.contact.MessageSink
import com.dormeria.lib.api.v1.models.ApiErrorBody
import errors.ApiErrorHandler

/**
 * Handles 422 (Unprocessable Entity) responses by passing the message
 * of the API error found in the response directly to the notifier.
 */
internal class UnprocessableEntityErrorHandler(
    private val notifier: MessageSink
) : ApiErrorHandler {

    /**
     * Returns true only when it showed a message. Any other status, or no matching error, returns
     * false and leaves the error unhandled.
     */
    override fun handle(apiErrors: List<ApiErrorBody.ApiError>, statusCode: Int): Boolean {
        // The lookup runs before the status check, so it happens for every status code.
        val apiError = findApiError(apiErrors)

        // Both conditions are required. A 422 without a matching API error is not shown.
        return if (statusCode == 422 && apiError != null) {
            notifier.emit(apiError.message)
            true
        } else {
            false
        }
    }
}
