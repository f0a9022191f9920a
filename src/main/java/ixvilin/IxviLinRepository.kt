package ixvilin

import api.RideFilter
import app.ride.booking.GetBookingsForPageAction
import kotlinx.coroutines.flow.Flow
import results.ResultWrapper

interface IxviLinRepository {

    val activeRides: Flow<List<*>>

    val pastRides: Flow<List<*>>

    /**
     * Clears the accumulated state for one filter so paging restarts.
     */
    fun reset(apiRideFilterType: RideFilter)

    /**
     * Requests the page after the last one loaded, through the supplied loadPage.
     */
    suspend fun loadNextPage(
        filterType: RideFilter,
        loadPage: suspend (page: Int, filter: RideFilter) -> GetBookingsForPageAction.Result
    ): ResultWrapper<Unit>
}
