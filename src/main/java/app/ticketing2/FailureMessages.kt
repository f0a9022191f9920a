/*
 * Every failure is logged under the caller's label, such as "Loading the ticket shop configuration
 * failed", before a text is chosen.
 */
package app.ticketing2

import app.api.ApiResult
import app.api.logFailure
import app.api.messageOf
import commonres.ResourceIds
import text.TextResource

/** Logs a failed ticketing call and gives the text for the user: the backend's message where it sent one. */
internal fun ApiResult.Failure.userMessage(call: String): TextResource {
    logFailure(this) { "$call failed" }
    // An Api failure without a message gets the generic error, as does any kind not named here;
    // network failures get their own text.
    return when (this) {
        is ApiResult.Failure.Api -> messageOf(this) ?: TextResource.of(ResourceIds.genericError)
        is ApiResult.Failure.NetworkFailure -> TextResource.of(ResourceIds.networkError)
        else -> TextResource.of(ResourceIds.genericError)
    }
}
