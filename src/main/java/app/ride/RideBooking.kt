/*
 * Declares the ride purchase contract and its result: success carrying the ride response, a
 * connectivity error, or a generic error with an optional message.
 */
package app.ride

import androidx.fragment.app.Fragment
import domain.Passenger
import com.dormeria.lib.api.v1.models.ApiRideResponse
import text.TextResource

interface RideBooking {
    suspend fun purchaseRide(
        activity: Fragment,
        rideId: String,
        passengers: List<Passenger>,
        seatCount: Int,
        bagCount: Int,
    ): RideBookingResult

    sealed class RideBookingResult {
        data class Success(
            val ride: ApiRideResponse,
        ) : RideBookingResult()

        data object ConnectivityError : RideBookingResult()
        /**
         * message stays null when no text is available, as after a failed ride lookup or a thrown
         * exception.
         */
        data class GenericError(val message: TextResource? = null) : RideBookingResult()
    }
}
