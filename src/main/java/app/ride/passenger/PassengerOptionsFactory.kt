package app.ride.passenger

import androidx.fragment.app.Fragment
import app.location.Location
import app.trip.BookingTime
import domain.Passenger
import ride.RideConstraints

/**
 * Options screen for a booked ride. The view model is later built from `rideId` and `constraints`;
 * it loads the ride's passengers from the backend.
 */
fun createPassengerOptions(
    passengers: List<Passenger>,
    constraints: RideConstraints,
    rideId: String
): Fragment = PassengerOptionsFragment().apply {
    information = RideRequest.ExistingRide(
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
    passengers: List<Passenger>,
    constraints: RideConstraints,
    origin: Location.KnownLocation,
    destination: Location.KnownLocation,
    bookingTime: BookingTime,
    requiresFixedStation: Boolean
): Fragment =
    PassengerOptionsFragment().apply {
        information = RideRequest.NewRide(
            passengers,
            constraints,
            origin,
            destination,
            bookingTime,
            productId,
            requiresFixedStation
        )
    }
