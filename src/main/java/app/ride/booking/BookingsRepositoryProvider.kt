package app.ride.booking

import ixvilin.IxviLinRepository
import com.dormeria.lib.api.v1.models.ApiRideFilterType

class BookingsRepositoryProvider(
    private val ixviLinRepository: IxviLinRepository,
    private val getBookingsForPageAction: GetBookingsForPageAction,
) : BookingsProvider {

    /**
     * Paging goes through the repository, which is given the page action as its loader for the
     * chosen filter.
     */
    override suspend fun getBookings(rideFilter: ApiRideFilterType): BookingResponse {
        return ixviLinRepository.fetchBookings(rideFilter, getBookingsForPageAction::invoke)
    }
}
