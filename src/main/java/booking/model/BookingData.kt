/*
 * Identifies a ride booking, with an optional solution and a multi-solution support flag.
 */
package booking.model

data class BookingData(
    val rideId: String,
    val solutionId: String?,
    val supportsMultipleBookingSolutions: Boolean
)
