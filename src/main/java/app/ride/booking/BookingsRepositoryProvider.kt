/*
 * Requests the next page of bookings for a ride filter by passing the page-fetching action's
 * invoke to the repository's loadNextPage as a callback.
 */
package app.ride.booking

import ixvilin.IxviLinRepository
import com.dormeria.lib.api.v1.models.ApiRideFilterType
import result.ResultWrapper

class BookingsRepositoryProvider(
    private val ixviLinRepository: IxviLinRepository,
    private val getBookingsForPageAction: GetBookingsForPageAction,
) : BookingsProvider {

    override suspend fun getBookings(rideFilter: ApiRideFilterType): ResultWrapper<Unit> {
        return ixviLinRepository.loadNextPage(rideFilter, getBookingsForPageAction::invoke)
    }
}
