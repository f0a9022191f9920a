/*
 * An API error handler that turns any 401 status into an Unauthorized logout, whatever error
 * bodies came with it; every other status passes on untouched.
 */
package app.logout

import app.events.LogoutNotifier
import com.dormeria.lib.api.v1.models.ApiErrorBody
import errors.ApiErrorHandler

/** Logs the user out when the backend answers 401, and consumes that response. */
class LogoutNotifierImpl(private val logoutNotifier: LogoutNotifier) : ApiErrorHandler {

    override fun handle(apiErrors: List<ApiErrorBody.ApiError>, statusCode: Int): Boolean {
        if (statusCode != 401) return false
        logoutNotifier.notifyLogout(LogoutCause.Unauthorized)
        return true
    }
}
