package app.ride

import booking.Booking
import booking.BookingTime
import location.Location

/**
 * Both ends must be known locations. bookingTime supplies both the departure and the arrival
 * instant.
 */
data class ValidationRequest(
    val productId: String,
    val passengers: List<Booking>,
    val origin: Location.KnownLocation,
    val destination: Location.KnownLocation,
    val bookingTime: BookingTime,
)
