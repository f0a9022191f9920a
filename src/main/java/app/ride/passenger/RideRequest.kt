/*
 * Models two kinds of ride request: a new ride with origin, destination, booking time, product and
 * starting passengers, or an existing ride identified by rideId. Both carry constraints and a
 * passenger list, and @Parcelize generates their Parcelable code so they can be passed between
 * Android components.
 */
package app.ride.passenger

import android.os.Parcelable
import app.location.Location
import app.trip.BookingTime
import domain.Passenger
import java.io.Serializable
import kotlinx.parcelize.Parcelize
import ride.RideConstraints

sealed interface RideRequest : Serializable, Parcelable {

    @Parcelize
    data class NewRide(
        val initialPassengers: List<Passenger>,
        val constraints: RideConstraints,
        val origin: Location.KnownLocation,
        val destination: Location.KnownLocation,
        val bookingTime: BookingTime,
        val productId: String,
        val requiresFixedStation: Boolean
    ) : RideRequest

    @Parcelize
    data class ExistingRide(
        val passengers: List<Passenger>,
        val constraints: RideConstraints,
        val rideId: String
    ) : RideRequest
}
