/*
 * Buys additional passenger places on an existing ride and reduces every outcome to a
 * RideBookingResult. It first loads the ride to read its payment method. It then hands the
 * passengers and the seat and bag counts to the purchase action, awaits its Rx result and maps
 * Offline, Failure and Success onto the three result kinds. Exceptions other than cancellation
 * become a generic error.
 */
package app.ride

import androidx.fragment.app.Fragment
import paymentmappers.PaymentMethodMapper
import domain.Passenger
import domain.toApiPassengerSelection
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.rx3.await
import purchase.PurchaseAdditionalPassengersAction
import purchase.RidePurchaseResult
import rides.GetRideAction
import java.util.concurrent.CancellationException

class RideBooker(
    private val purchaseAdditionalPassengersAction: PurchaseAdditionalPassengersAction,
    private val getRideAction: GetRideAction,
) : RideBooking {
    override suspend fun purchaseRide(
        activity: Fragment,
        rideId: String,
        passengers: List<Passenger>,
        seatCount: Int,
        bagCount: Int,
    ): RideBooking.RideBookingResult = coroutineScope {
        try {
            // Any lookup result other than Found ends the call at once with a generic error that
            // has no message, so no purchase is attempted.
            val ride = when (val getRideResult = getRideAction.execute(rideId)) {
                is GetRideAction.GetRideResult.Found -> getRideResult.ride
                else -> return@coroutineScope RideBooking.RideBookingResult.GenericError()
            }
            // paymentMethod is null when ride.paymentMethod is null, and the purchase is still made.
            val paymentMethod = ride.paymentMethod?.let { PaymentMethodMapper.toPaymentMethod(it) }
            val apiPassengers = passengers.map { it.toApiPassengerSelection() }

            // seatCount is passed as adults and bagCount as children. await suspends until the Rx
            // purchase emits its single result.
            purchaseAdditionalPassengersAction.purchase(
                fragment = activity,
                paymentMethod = paymentMethod,
                rideId = rideId,
                passengers = apiPassengers,
                adults = seatCount,
                children = bagCount,
            ).await().let { ridePurchaseResult ->
                when (ridePurchaseResult) {
                    // Offline maps to ConnectivityError, and a Failure keeps its error text in
                    // GenericError.
                    RidePurchaseResult.Offline -> RideBooking.RideBookingResult.ConnectivityError
                    is RidePurchaseResult.Failure -> RideBooking.RideBookingResult.GenericError(ridePurchaseResult.error)
                    is RidePurchaseResult.Success -> RideBooking.RideBookingResult.Success(ridePurchaseResult.value)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels, instead of being caught
            // below as a generic error.
            throw e
        } catch (e: Exception) {
            // Any other exception, from the lookup, the mapping or the purchase, becomes a generic
            // error without a message.
            RideBooking.RideBookingResult.GenericError()
        }
    }
}
