package booking

import app.trip.BookingTime
import booking.model.BookingArea
import booking.model.Product
import booking.model.Route

/** What is chosen so far: the product, the time and the route; passengerArea is where passengers may be picked up. */
data class Booking(
    val product: Product?,
    val time: BookingTime?,
    val route: Route,
    val passengerArea: BookingArea?,
)
