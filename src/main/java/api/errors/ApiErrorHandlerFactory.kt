package api.errors

import app.api.LogoutHandler
import app.contact.MessageSink

class ApiErrorHandlerFactory {

    /**
     * Each call returns a new handler. It handles only 422 responses and reports false for
     * everything else.
     */
    fun createErrorHandler(
        notifier: MessageSink
    ): LogoutHandler {
        return UnprocessableEntityErrorHandler(notifier)
    }
}
