/*
 * Groups the passengers, ride options and driver-note result gathered for one booking.
 */
package booking.model

import app.flow.CallbackResult
import app.rideoptions.RideOption
import domain.Passenger

data class BookingOptions(
    val passengers: List<Passenger>,
    val rideOptions: List<RideOption>,
    val driverNote: CallbackResult
)
