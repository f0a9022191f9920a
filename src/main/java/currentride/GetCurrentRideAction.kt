/*
 * Asks the service for the active ride and keeps it only when its state maps to PICKED_UP. A
 * failed call, missing data or any other state gives null.
 */
package currentride

import app.api.ApiResult
import app.api.IokiService
import com.dormeria.lib.api.v1.models.ApiRideResponse
import rides.RideState

/**
 * The user's ride that is going on now (the passenger is on board), or null when there is none or
 * it cannot be asked for.
 */
class GetCurrentRideAction(private val iokiService: IokiService) {
    suspend fun getCurrentRide(): ApiRideResponse? =
        (iokiService.getActiveRide() as? ApiResult.Success)?.data?.takeIf { RideState.of(it.state) == RideState.PICKED_UP }
}
