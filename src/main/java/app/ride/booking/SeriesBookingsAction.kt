package app.ride.booking

import text.TextResource
import ixvilin.RideBooking

interface SeriesBookingsAction {

    suspend fun fetchSeriesBookings(): SeriesBookingsResult

    /**
     * Holds either the series bookings or a failure whose message may be null.
     */
    sealed class SeriesBookingsResult {
        data class Success(val rideSeriesBookings: List<RideBooking>) : SeriesBookingsResult()
        data class Failure(val userMessage: TextResource?) : SeriesBookingsResult()
    }
}
