/*
 * Builds the API error handler that reports 422 responses through the given message sink.
 */
package api.errors

import app.contact.MessageSink
import errors.ApiErrorHandler

class ApiErrorHandlerFactory {

    fun createErrorHandler(
        notifier: MessageSink
    ): ApiErrorHandler {
        return UnprocessableEntityErrorHandler(notifier)
    }
}
