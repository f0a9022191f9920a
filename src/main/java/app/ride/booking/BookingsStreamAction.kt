/*
 * invoke returns a Flow of whole State snapshots, each wrapped in ResultWrapper, so a failure can
 * arrive as an item in the flow.
 */
package app.ride.booking

import ixvilin.RideBooking
import ixvilin.RideSeriesBooking
import kotlinx.coroutines.flow.Flow
import result.ResultWrapper

/**
 * The user's booked rides as they load: upcoming and past rides, ride series, and whether a ride
 * is going on now.
 */
interface BookingsStreamAction {
    operator fun invoke(): Flow<ResultWrapper<State>>

    data class State(
        val rides: List<RideBooking>,
        val pastRides: List<RideBooking>,
        val rideSeries: List<RideSeriesBooking>,
        val hasOngoingRide: Boolean,
    )
}
