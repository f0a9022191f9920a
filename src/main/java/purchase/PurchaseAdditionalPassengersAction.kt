/*
 * Wraps the suspending passenger update in rxSingle for Rx callers: the request runs once per
 * subscription, and its ApiResult becomes a RidePurchaseResult.
 */
package purchase

import androidx.fragment.app.Fragment
import app.api.ApiResult
import app.api.IokiService
import app.api.messageOf
import pricing.PaymentMethod
import com.dormeria.lib.api.v1.models.ApiRideResponse
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

/**
 * Buys a booked ride's new passenger list: the backend changes the ride's passengers and charges
 * the difference to [PaymentMethod] (its id; none for cash). [adults] and [children] count the
 * adults and the children among the passengers.
 */
class PurchaseAdditionalPassengersAction(private val service: IokiService) {
    fun purchase(
        fragment: Fragment,
        paymentMethod: PaymentMethod?,
        rideId: String,
        passengers: List<ApiRideResponse.PassengerSelection>,
        adults: Int,
        children: Int,
    ): Single<RidePurchaseResult> = rxSingle {
        // A null payment method goes out as an empty id. Network failures become Offline, API
        // errors become Failure carrying messageOf's text, and unknown failures become Failure
        // with no message.
        when (val result = service.updatePassengersForRide(rideId, passengers, adults, children, paymentMethod?.id.orEmpty())) {
            is ApiResult.Success -> RidePurchaseResult.Success(result.data)
            is ApiResult.Failure.NetworkFailure -> RidePurchaseResult.Offline
            is ApiResult.Failure.Api -> RidePurchaseResult.Failure(messageOf(result))
            is ApiResult.Failure.Api.Intercepted, is ApiResult.Failure.UnknownFailure -> RidePurchaseResult.Failure(null)
        }
    }
}
