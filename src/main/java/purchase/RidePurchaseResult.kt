package purchase

import com.dormeria.lib.api.v1.models.ApiRideResponse
import text.TextResource

/** How buying a ride's added passengers ended. */
sealed interface RidePurchaseResult {
    /** The backend could not be reached. */
    data object Offline : RidePurchaseResult

    /** Refused or failed; [error] is the backend's message where it gave one. */
    data class Failure(val error: TextResource?) : RidePurchaseResult

    /** The ride with its new passengers and price. */
    data class Success(val value: ApiRideResponse) : RidePurchaseResult
}
