/*
 * Carries what a ride inquiry needs: product, passengers, both ends and the booking time.
 */
package app.ride

import app.location.Location
import app.trip.BookingTime
import domain.Passenger

data class ValidationRequest(
    val productId: String,
    val passengers: List<Passenger>,
    val origin: Location.KnownLocation,
    val destination: Location.KnownLocation,
    val bookingTime: BookingTime,
)
