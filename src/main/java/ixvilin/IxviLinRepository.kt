/*
 * Callers reset a ride filter and then call loadNextPage repeatedly with a page loader, while
 * observing the accumulated rides through activeRides or pastRides.
 */
package ixvilin

import com.dormeria.lib.api.v1.models.ApiRideFilterType as RideFilter
import app.ride.booking.GetBookingsForPageAction
import kotlinx.coroutines.flow.Flow
import result.ResultWrapper

interface IxviLinRepository {

    val activeRides: Flow<List<RideBooking>>

    val pastRides: Flow<List<RideBooking>>

    fun reset(apiRideFilterType: RideFilter)

    suspend fun loadNextPage(
        filterType: RideFilter,
        loadPage: suspend (page: Int, filter: RideFilter) -> GetBookingsForPageAction.Result
    ): ResultWrapper<Unit>
}
