/*
 * Returns only success or failure; the loaded rides go into the repository, not into the result.
 */
package app.ride.booking

import com.dormeria.lib.api.v1.models.ApiRideFilterType
import result.ResultWrapper

/**
 * Loads the next page of a ride filter into the bookings repository.
 */
interface BookingsProvider {
    suspend fun getBookings(rideFilter: ApiRideFilterType): ResultWrapper<Unit>
}
