/*
 * Bundles the product, known origin and destination, booking time, current passengers, ride
 * constraints and fixed-station flag that a passenger edit needs.
 */
package app.booking

import ride.RideConstraints
import app.location.Location
import app.trip.BookingTime
import domain.Passenger

data class EditPassengersArguments(
    val productId: String,
    val origin: Location.KnownLocation,
    val destination: Location.KnownLocation,
    val bookingTime: BookingTime,
    val passengers: List<Passenger>,
    val constraints: RideConstraints,
    val requiresFixedStation: Boolean,
)
