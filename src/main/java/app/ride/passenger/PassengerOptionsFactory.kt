package app.ride.passenger

import androidx.fragment.app.Fragment
import domain.BookingTime
import location.Location
import model.PassengerSpec
import model.RideConstraints

/**
 * Options screen for a booked ride. The view model is later built from `rideId` and `passengers`.
 */
fun createPassengerOptions(
    passengers: List<PassengerSpec>,
    constraints: RideConstraints,
    rideId: String
): Fragment = PassengerOptionsFragment().apply {
    information = Information.ExistingRide(
        passengers,
        constraints,
        rideId
    )
}

/**
 * Options screen for a new booking. All booking details travel in `Information.NewRide` so the
 * view model can be built from them.
 */
fun createBookingPassengerOptions(
    productId: String,
    passengers: List<PassengerSpec>,
    constraints: RideConstraints,
    origin: Location.Known,
    destination: Location.Known,
    bookingTime: BookingTime,
    requiresFixedStation: Boolean
): Fragment =
    PassengerOptionsFragment().apply {
        information = Information.NewRide(
            passengers,
            constraints,
            origin,
            destination,
            bookingTime,
            productId,
            requiresFixedStation
        )
    }
