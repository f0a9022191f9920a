/*
 * Callers pass a page number and a filter. Success echoes the page and uses hasMore to say whether
 * another page can be requested, while Failure carries only an optional text.
 */
package app.ride.booking

import com.dormeria.lib.api.v1.models.ApiRideFilterType
import ixvilin.RideBooking
import text.TextResource

/**
 * Loads one page of the user's rides of a filter.
 */
interface GetBookingsForPageAction {
    suspend operator fun invoke(page: Int, rideFilter: ApiRideFilterType): Result

    sealed interface Result {
        data class Success(val page: Int, val hasMore: Boolean, val bookings: List<RideBooking>) : Result

        /** [userMessage] is the backend's message, when it gave one. */
        data class Failure(val userMessage: TextResource?) : Result
    }
}
