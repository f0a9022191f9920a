package app.factories

import app.ride.RideData
import app.ride.RideStatus

/**
 * As a data class, two changes are equal only when both status and data match.
 */
internal data class RideResponseChange(
    val rideStatus: RideStatus,
    val rideData: RideData,
)
