/*
 * Loads one ride for the details screen, but only after the bootstrap check has succeeded, and
 * turns both steps into a DomainResult.
 */
package ride.details.action

import app.api.ApiResult
import app.api.IokiService
import bootstrap.CallbackSource
import com.dormeria.lib.api.v1.models.ApiRideResponse
import domain.DomainResult

/** A ride's details from the backend, once the provider's configuration has loaded. */
class GetRideDetailsInfoAction(
    private val service: IokiService,
    private val bootstrapper: CallbackSource,
) {
    suspend operator fun invoke(rideId: String): DomainResult<ApiRideResponse> {
        // A failed check returns before the backend is called, giving the same argument-less
        // failure as a failed ride request.
        if (bootstrapper.check() !is DomainResult.Success) return DomainResult.failure()
        return when (val ride = service.getRide(rideId)) {
            is ApiResult.Success -> DomainResult.Success(ride.data)
            is ApiResult.Failure -> DomainResult.failure()
        }
    }
}
