/*
 * Turns a 422 response carrying a terms-not-accepted error into a signal and returns true. For any
 * other status or error list, it returns false and signals nothing.
 */
package app.tos

import com.dormeria.lib.api.v1.models.ApiErrorBody
import errors.ApiErrorHandler
import legal.TosNotAcceptedSignaler

class TosErrorHandler(
  private val tosNotAcceptedSignaler: TosNotAcceptedSignaler
) : ApiErrorHandler {

  override fun handle(apiErrors: List<ApiErrorBody.ApiError>, statusCode: Int): Boolean {
    return if (statusCode == 422 && apiErrors.hasTosError()) {
      tosNotAcceptedSignaler.signal()
      true
    } else {
      false
    }
  }
}
