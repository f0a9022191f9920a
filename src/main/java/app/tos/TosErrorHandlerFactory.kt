/*
 * Builds a TosErrorHandler around the given signaler and returns it as an ApiErrorHandler.
 */
package app.tos

import errors.ApiErrorHandler
import legal.TosNotAcceptedSignaler

class TosErrorHandlerFactory {

  fun create(signaler: TosNotAcceptedSignaler): ApiErrorHandler = TosErrorHandler(signaler)
}
