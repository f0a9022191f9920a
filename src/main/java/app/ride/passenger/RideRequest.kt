package app.ride.passenger

import booking.BookingTime
import java.io.Serializable
import location.Location
import ride.PassengerSpec
import ride.RideConstraints

/**
 * Serializable, so every property type in both cases must also be Serializable at runtime or
 * serializing a request fails.
 */
sealed interface RideRequest : Serializable {

    data class NewRide(
        val initialPassengers: List<PassengerSpec>,
        val constraints: RideConstraints,
        val origin: Location.KnownLocation,
        val destination: Location.KnownLocation,
        val bookingTime: BookingTime,
        val productId: String,
        val requiresFixedStation: Boolean
    ) : RideRequest

    data class ExistingRide(
        val passengers: List<PassengerSpec>,
        val constraints: RideConstraints,
        val rideId: String
    ) : RideRequest
}
