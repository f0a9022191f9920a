package booking.model

/**
 * Groups passengers, ride options and the driver note result.
 */
data class BookingOptions(
    val passengers: List<Passenger>,
    val rideOptions: List<RideOption>,
    val driverNote: CallbackResult
)
