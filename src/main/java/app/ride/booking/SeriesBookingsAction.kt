/*
 * Declares the series bookings fetch, whose result is either the booking list or a failure with an
 * optional user message.
 */
package app.ride.booking

import text.TextResource
import ixvilin.RideSeriesBooking

interface SeriesBookingsAction {

    suspend fun fetchSeriesBookings(): SeriesBookingsResult

    sealed class SeriesBookingsResult {
        data class Success(val rideSeriesBookings: List<RideSeriesBooking>) : SeriesBookingsResult()
        data class Failure(val userMessage: TextResource?) : SeriesBookingsResult()
    }
}
