package booking.model

/**
 * A mobility offer of the provider: its service area, its time window for bookings, and whether
 * its destination is one of a fixed list of stations.
 */
data class Product(
    val id: String,
    val name: String,
    val area: BookingArea?,
    val timeWindow: SeriesBookings,
    val requiresFixedStation: Boolean,
)
