package booking

import app.trip.BookingTime
import booking.model.BookingArea
import booking.model.Product
import booking.model.Route
import app.rideoptions.RideOption
import domain.Passenger

/**
 * What is chosen so far: the product, the time and the route; passengerArea is where passengers may
 * be picked up. The options step adds the passengers (none chosen: one adult), the ride options
 * and the note for the driver.
 */
data class Booking(
    val product: Product?,
    val time: BookingTime?,
    val route: Route,
    val passengerArea: BookingArea?,
    val passengers: List<Passenger> = emptyList(),
    val options: List<RideOption> = emptyList(),
    val driverNote: String? = null,
)
