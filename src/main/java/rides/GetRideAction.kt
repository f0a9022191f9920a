/*
 * Fetches one ride through the service and reduces the result to Found with the ride or to the
 * single Failed object.
 */
package rides

import app.api.ApiResult
import app.api.IokiService
import com.dormeria.lib.api.v1.models.ApiRideResponse

/** Loads one of the user's rides from the backend. */
class GetRideAction(private val service: IokiService) {
    suspend fun execute(rideId: String): GetRideResult = when (val result = service.getRide(rideId)) {
        is ApiResult.Success -> GetRideResult.Found(result.data)
        is ApiResult.Failure -> GetRideResult.Failed
    }

    /**
     * Every kind of service failure maps to the same Failed object, so the result carries no
     * reason for the failure.
     */
    sealed interface GetRideResult {
        data class Found(val ride: ApiRideResponse) : GetRideResult

        data object Failed : GetRideResult
    }
}
