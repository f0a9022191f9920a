package booking.model

import app.rideoptions.RideOption
import ride.RideConstraints

/**
 * A mobility offer of the provider: its service area, its time window for bookings, and whether
 * its destination is one of a fixed list of stations; its passenger types and ride options.
 */
data class Product(
    val id: String,
    val name: String,
    val area: BookingArea?,
    val timeWindow: SeriesBookings,
    val requiresFixedStation: Boolean,
    /** The passenger types and options the passenger editor offers. */
    val constraints: RideConstraints = RideConstraints(id),
    /** The product's extras, offered as ride options on the options step. */
    val rideOptions: List<RideOption> = emptyList(),
)
