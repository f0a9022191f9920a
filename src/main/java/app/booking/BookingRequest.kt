package app.booking

import text.TextResource

/** A booked ride's confirmation: its pickup station, the title, whether it is booked, its arrival and the ride's id. */
data class BookingRequest(val station: String, val title: TextResource, val booked: Boolean, val arrival: String, val rideId: String)
