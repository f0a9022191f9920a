/*
 * Pairs a ride status with its ride data as one value.
 */
package app.factories

import ride.RideData
import ride.RideStatus

internal data class RideResponseChange(
    val rideStatus: RideStatus,
    val rideData: RideData,
)
