package booking.model

import app.time.TimeProvider
import app.trip.BookingTime
import java.time.Duration
import java.time.ZoneId

/**
 * A product's window for booking times: from now (or now plus the minimum lead time) to the
 * maximum lead time, on steps of timeStep, in the product's time zone.
 */
data class SeriesBookings(
    val timeZone: ZoneId,
    val timeStep: Duration,
    val minLeadTime: Duration,
    val maxLeadTime: Duration,
    val immediateBookingAllowed: Boolean,
    val defaultTime: BookingTime.Specific,
    val timeProvider: TimeProvider,
)
